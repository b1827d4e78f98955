/*
 * Converts a shown-promotion record, an id and a timestamp, to a JSON string and back. Both fields
 * sit under fixed short keys and are read with getLongOrNotSet, so text missing either key still
 * deserializes. The key strings must stay unchanged for previously stored text to parse.
 */
package com.ralnebex.inno.lovestar.client.storage.serializer.promotion

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.storage.model.promotion.ShownPromotionCacheData

internal object ShownPromotionCacheDataSerializer {

    fun serialize(data: ShownPromotionCacheData): String {
        return JsonBuilder()
            .append(KEY_ID, data.id)
            .append(KEY_TIMESTAMP, data.timestamp)
            .build()
            .toString()
    }

    @Throws(JsonException::class)
    fun deserialize(rawData: String): ShownPromotionCacheData {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        val id = jsonObject.getLongOrNotSet(KEY_ID)
        val timestamp = jsonObject.getLongOrNotSet(KEY_TIMESTAMP)
        return ShownPromotionCacheData(id, timestamp)
    }

    private const val KEY_ID = "id"
    private const val KEY_TIMESTAMP = "tmstp"
}
