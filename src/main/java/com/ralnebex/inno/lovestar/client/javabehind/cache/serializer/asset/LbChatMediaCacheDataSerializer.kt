/*
 * Handles a mixed list of cached chat images and videos by dispatching on the media type stored
 * under tp to the image or video serializer. Reading parses each string once to get its type, then
 * hands the raw string to the chosen serializer, which parses it again.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.asset

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatImageCacheData
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatMediaCacheData
import com.ralnebex.inno.lovestar.client.storage.model.asset.ChatVideoCacheData

internal object LbChatMediaCacheDataSerializer {
    private const val TYPE = "tp"

    /**
     * Entries that fail to parse, or whose type is neither image nor video, are left out, so the
     * result may be shorter than rawDataList.
     */
    fun deserialize(rawDataList: List<String>): List<ChatMediaCacheData> {
        val cacheDataList: MutableList<ChatMediaCacheData> = ArrayList()
        for (rawData in rawDataList) {
            try {
                val data: ChatMediaCacheData? = deserialize(rawData)
                if (null != data) {
                    cacheDataList.add(data)
                }
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return cacheDataList
    }

    /**
     * Keyed by cursor in a HashMap, so a later entry with the same cursor replaces an earlier one.
     * Types other than image and video are not written. The casts assume data.type matches the
     * concrete class and throw ClassCastException otherwise.
     */
    fun serialize(mediaList: List<ChatMediaCacheData>): Map<Long?, String> {
        val resultMap: MutableMap<Long?, String> = HashMap()
        for (data in mediaList) {
            when (data.type) {
                ChatMediaType.IMAGE -> resultMap.put(
                    data.cursor,
                    ChatImageCacheDataSerializer.serialize((data as ChatImageCacheData))
                )
                ChatMediaType.VIDEO -> resultMap.put(
                    data.cursor,
                    ChatVideoCacheDataSerializer.serialize((data as ChatVideoCacheData))
                )
                else -> {
                }
            }
        }
        return resultMap
    }

    @Throws(JsonException::class)
    private fun deserialize(rawData: String): ChatMediaCacheData? {
        val jsonObject: JsonObject = JsonFactory.createJsonObject(rawData)
        val type: Int = jsonObject.getIntegerOrNotSet(TYPE)

        return when (ChatMediaType.from(type)) {
            ChatMediaType.IMAGE -> ChatImageCacheDataSerializer.deserialize(rawData)
            ChatMediaType.VIDEO -> ChatVideoCacheDataSerializer.deserialize(rawData)
            else -> null
        }
    }
}
