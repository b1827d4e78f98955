/*
 * Converts chat file cache entries between their model objects and compact JSON strings with short
 * keys. The batch deserialize feeds each stored string to the private single-entry parser and
 * keeps only the ones that parse. The batch serialize builds one JSON string per entry and keys it
 * by the entry id. Both directions must use the same key for each field, or stored entries will
 * not read back.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset

import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatFileCacheData

internal object ChatFileCacheDataSerializer {
    /**
     * Parses each string on its own. A JsonException on one entry is logged and that entry is
     * skipped, so three strings with one malformed yield a two-element list.
     */
    fun deserialize(rawDataCollection: Collection<String>): ImmutableList<ChatFileCacheData> {
        val cacheDataList = ImmutableList.builder<ChatFileCacheData>()

        for (rawData in rawDataCollection) {
            try {
                cacheDataList.add(deserialize(rawData))
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }

        return cacheDataList.build()
    }

    /**
     * Guava's ImmutableMap builder throws IllegalArgumentException at build time if two entries
     * share the same id, so the ids in dataList must be unique.
     */
    fun serialize(dataList: List<ChatFileCacheData>): Map<Long, String> {
        val resultMap = ImmutableMap.builder<Long, String>()

        for (data in dataList) {
            resultMap.put(data.id, serialize(data))
        }

        return resultMap.build()
    }

    @Throws(JsonException::class)
    private fun deserialize(rawData: String): ChatFileCacheData {
        val jsonObject: JsonObject = Serializer.createJsonObject(rawData)
        return ChatFileCacheData(
            id = jsonObject.getLongOrNotSet("id"),
            cursor = jsonObject.getLongOrNotSet("mscs"),
            timestamp = jsonObject.getLongOrNotSet("tmstp"),
            uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid"),
            senderUid = jsonObject.getLongOrNotSet("uid"),
            urlExPfx = JsonParser.getStringOrEmpty(jsonObject, "url"),
            size = jsonObject.getLongOrNotSet("siz"),
            filename = JsonParser.getStringOrEmpty(jsonObject, "fn"),
            title = JsonParser.getStringOrEmpty(jsonObject, "tit"),
            artist = JsonParser.getStringOrEmpty(jsonObject, "atst"),
            duration = jsonObject.getIntegerOrNotSet("dur")
        )
    }

    /**
     * siz, tit, atst and dur go through appendIfNotNull, while every other field is always
     * appended. The short keys here must match the ones read in deserialize.
     */
    private fun serialize(data: ChatFileCacheData): String {
        return JsonBuilder()
            .append("id", data.id)
            .append("mscs", data.cursor)
            .append("tmstp", data.timestamp)
            .append("uuid", data.uuid)
            .append("uid", data.senderUid)
            .append("url", data.urlExPfx)
            .appendIfNotNull("siz", data.size)
            .append("fn", data.filename)
            .appendIfNotNull("tit", data.title)
            .appendIfNotNull("atst", data.artist)
            .appendIfNotNull("dur", data.duration)
            .build()
            .toString()
    }
}
