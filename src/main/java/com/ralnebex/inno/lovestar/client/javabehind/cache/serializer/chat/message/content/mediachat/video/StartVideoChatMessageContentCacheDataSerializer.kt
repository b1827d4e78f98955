/*
 * Converts the start-of-video-chat cache record to and from JSON for the media chat serializer
 * hierarchy. serialize writes only the media chat message type under "tp". deserialize returns the
 * StartVideoChatMessageContentCacheData object itself without parsing rawData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.StartVideoChatMessageContentCacheData

internal object StartVideoChatMessageContentCacheDataSerializer :
    AbstractMediaChatMessageContentCacheDataSerializer<StartVideoChatMessageContentCacheData>() {
    /**
     * The other media chat cache serializers here store their type code under this same "tp" key.
     */
    private const val TYPE = "tp"

    override fun deserialize(rawData: String): StartVideoChatMessageContentCacheData {
        return StartVideoChatMessageContentCacheData
    }

    override fun serialize(cacheData: StartVideoChatMessageContentCacheData): JsonObject {
        return JsonBuilder()
            .append(TYPE, cacheData.mediaChatMessageType.value)
            .build()
    }
}
