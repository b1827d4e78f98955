/*
 * Maps a RecommendedStickerPack to and from JSON with two keys, an id and an icon URL. The string
 * overload parses the text and hands the object to the JsonObject overload, so both entry points
 * build the pack the same way.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.RecommendedStickerPack
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.RecommendedStickerPackImpl

@Suppress("DEPRECATION")
object RecommendedStickerPackSerializer {

    private const val ID = "ecid"

    private const val ICON_URL = "durl"

    @JvmStatic
    fun deserialize(jsonObject: JsonObject): RecommendedStickerPack {
        // Absent keys fall back to getLongOrNotSet's not-set value for the id and to an empty
        // string for the icon URL.
        return RecommendedStickerPackImpl(
            jsonObject.getLongOrNotSet(ID),
            JsonParser.getStringOrEmpty(jsonObject, ICON_URL)
        )
    }

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): RecommendedStickerPack {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        return deserialize(jsonObject)
    }

    @JvmStatic
    fun serialize(pack: RecommendedStickerPack): String {
        // Writes iconUrlExPfx under the same key the deserializer reads the icon URL from.
        return JsonBuilder()
            .append(ID, pack.id)
            .append(ICON_URL, pack.iconUrlExPfx)
            .build()
            .toString()
    }
}
