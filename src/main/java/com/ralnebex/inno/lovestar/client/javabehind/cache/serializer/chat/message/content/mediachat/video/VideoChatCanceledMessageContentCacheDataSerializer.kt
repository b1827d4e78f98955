/*
 * Converts the canceled-video-chat cache record to and from JSON. The record's only stored entry
 * is its media chat message type under "tp". Reading hands back the
 * VideoChatCanceledMessageContentCacheData object whatever the input holds.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatCanceledMessageContentCacheData

internal object VideoChatCanceledMessageContentCacheDataSerializer :
        AbstractMediaChatMessageContentCacheDataSerializer<VideoChatCanceledMessageContentCacheData>() {
    private const val TYPE = "tp"

    /**
     * Nothing is read back from rawData, and the "tp" value written by serialize is not checked
     * here, because the object instance already fixes the type.
     */
    override fun deserialize(rawData: String): VideoChatCanceledMessageContentCacheData {
        return VideoChatCanceledMessageContentCacheData
    }

    override fun serialize(cacheData: VideoChatCanceledMessageContentCacheData): JsonObject {
        return JsonBuilder()
                .append(TYPE, cacheData.mediaChatMessageType.value)
                .build()
    }
}
