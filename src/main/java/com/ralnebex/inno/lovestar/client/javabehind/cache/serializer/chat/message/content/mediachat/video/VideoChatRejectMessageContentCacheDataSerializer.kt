/*
 * Converts the rejected-video-chat cache record to and from JSON. The stored form carries only the
 * media chat message type under "tp". Reading returns the VideoChatRejectedMessageContentCacheData
 * object whatever rawData contains.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatRejectedMessageContentCacheData

internal object VideoChatRejectMessageContentCacheDataSerializer :
        AbstractMediaChatMessageContentCacheDataSerializer<VideoChatRejectedMessageContentCacheData>() {
    private const val TYPE = "tp"

    /**
     * rawData is not parsed, so even malformed input produces the rejected-content object.
     */
    override fun deserialize(rawData: String): VideoChatRejectedMessageContentCacheData {
        return VideoChatRejectedMessageContentCacheData
    }

    override fun serialize(cacheData: VideoChatRejectedMessageContentCacheData): JsonObject {
        return JsonBuilder()
                .append(TYPE, cacheData.mediaChatMessageType.value)
                .build()
    }
}
