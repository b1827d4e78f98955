/*
 * Converts one chat video cache entry to and from a JSON string. Parse failures are logged and
 * null is returned in their place.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatVideoCacheData

object ChatVideoCacheDataSerializer {

    @JvmStatic
    fun deserialize(rawData: String): ChatVideoCacheData? {
        // Left null when any read throws JsonException, so callers get null rather than an
        // exception.
        var cacheData: ChatVideoCacheData? = null

        try {
            val jsonObject: JsonObject = JsonFactory.createJsonObject(rawData)

            val id: Long = jsonObject.getLongOrNotSet("id")
            val url: String = JsonParser.getStringOrEmpty(jsonObject, "url")
            val fuid: Long = jsonObject.getLongOrNotSet("fuid")
            val timestamp: Long = jsonObject.getLongOrNotSet("tmstp")
            val mscs: Long = jsonObject.getLongOrNotSet("mscs")
            val uuid: String = JsonParser.getStringOrEmpty(jsonObject, "uuid")
            val duration: Int = jsonObject.getIntegerOrNotSet("dur")
            val fileSize: Long = jsonObject.getLongOrNotSet("siz")

            // The arguments are positional. fileSize comes before duration here, although the JSON
            // reads them in the other order, so the sequence must follow the ChatVideoCacheData
            // constructor rather than the read order.
            cacheData = ChatVideoCacheData(
                id,
                url,
                fuid,
                timestamp,
                mscs,
                uuid,
                fileSize,
                duration

            )
        } catch (e: JsonException) {
            Logger.log(e)
        }

        return cacheData
    }

    fun serialize(data: ChatVideoCacheData): String {
        // Duration and size are always written. tp carries the media type for
        // LbChatMediaCacheDataSerializer, and the keys fuid and url hold senderUid and urlExPfx,
        // as in the image format.
        return JsonBuilder()
            .append("id", data.id)
            .append("url", data.urlExPfx)
            .append("fuid", data.senderUid)
            .append("tmstp", data.timestamp)
            .append("mscs", data.cursor)
            .append("uuid", data.uuid)
            .append("tp", data.type.value)
            .append("dur", data.duration)
            .append("siz", data.fileSize)
            .build()
            .toString()
    }
}
