/*
 * Converts the no-response video chat cache record to and from JSON. The only stored entry is the
 * media chat message type under "tp". Reading returns the
 * VideoChatNoResponseMessageContentCacheData object without parsing rawData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatNoResponseMessageContentCacheData

internal object VideoChatNoResponseMessageContentCacheDataSerializer :
        AbstractMediaChatMessageContentCacheDataSerializer<VideoChatNoResponseMessageContentCacheData>() {
    private const val TYPE = "tp"

    override fun deserialize(rawData: String): VideoChatNoResponseMessageContentCacheData {
        return VideoChatNoResponseMessageContentCacheData
    }

    /**
     * The output holds a single "tp" entry, and deserialize never consults it, so changing this
     * key affects only readers outside this object.
     */
    override fun serialize(cacheData: VideoChatNoResponseMessageContentCacheData): JsonObject {
        return JsonBuilder()
                .append(TYPE, cacheData.mediaChatMessageType.value)
                .build()
    }
}
