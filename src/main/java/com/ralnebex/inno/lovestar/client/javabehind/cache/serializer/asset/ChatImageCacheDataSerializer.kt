/*
 * Converts one chat image cache entry to and from a JSON string. Parse failures are logged and
 * reported as null rather than thrown.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatImageCacheData

object ChatImageCacheDataSerializer {

    @JvmStatic
    fun deserialize(rawData: String): ChatImageCacheData? {
        // Stays null unless every read below succeeds, so any JsonException makes the method
        // return null.
        var cacheData: ChatImageCacheData? = null

        try {
            val jsonObject: JsonObject = JsonFactory.createJsonObject(rawData)

            val id: Long = jsonObject.getLongOrNotSet("id")
            val url: String = JsonParser.getStringOrEmpty(jsonObject, "url")
            val fuid: Long = jsonObject.getLongOrNotSet("fuid")
            val timestamp: Long = jsonObject.getLongOrNotSet("tmstp")
            val mscs: Long = jsonObject.getLongOrNotSet("mscs")
            val uuid: String = JsonParser.getStringOrEmpty(jsonObject, "uuid")
            val text: String? = JsonParser.getString(jsonObject, "txt")

            // The arguments are positional, so their order must follow the ChatImageCacheData
            // constructor. text stays nullable because it is read with getString rather than
            // getStringOrEmpty.
            cacheData = ChatImageCacheData(
                id,
                url,
                fuid,
                timestamp,
                mscs,
                uuid,
                text
            )
        } catch (e: JsonException) {
            Logger.log(e)
        }

        return cacheData
    }

    @JvmStatic
    fun serialize(data: ChatImageCacheData): String {
        // Writes the media type under tp. This class never reads it back, but
        // LbChatMediaCacheDataSerializer uses it to pick the image parser. The key fuid holds
        // senderUid and url holds urlExPfx.
        return JsonBuilder()
            .append("id", data.id)
            .append("url", data.urlExPfx)
            .append("fuid", data.senderUid)
            .append("tmstp", data.timestamp)
            .append("mscs", data.cursor)
            .append("uuid", data.uuid)
            .append("tp", data.type.value)
            .appendIfNotNull("txt", data.text)
            .build()
            .toString()
    }
}
