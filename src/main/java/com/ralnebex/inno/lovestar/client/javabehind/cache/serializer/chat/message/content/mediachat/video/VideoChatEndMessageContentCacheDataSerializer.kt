/*
 * Maps the end-of-video-chat cache record to JSON and back. serialize writes the media chat type
 * under "tp" and the duration under "dur". deserialize reads only "dur", so that key name must
 * stay the same on both sides for a stored record to round-trip.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.AbstractMediaChatMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatEndMessageContentCacheData

internal object VideoChatEndMessageContentCacheDataSerializer :
        AbstractMediaChatMessageContentCacheDataSerializer<VideoChatEndMessageContentCacheData>() {
    private const val TYPE = "tp"
    private const val DURATION = "dur"

    /**
     * Unlike LbVideoChatEndMessageContentSerializer, this method catches nothing, so a parse
     * failure from createJsonObject propagates to the caller. A missing "dur" key is left to
     * getLongOrNotSet.
     */
    override fun deserialize(rawData: String): VideoChatEndMessageContentCacheData {
        val jsonParser = JsonFactory.createJsonObject(rawData)
        val duration = jsonParser.getLongOrNotSet(DURATION)
        return VideoChatEndMessageContentCacheData(duration)
    }

    override fun serialize(cacheData: VideoChatEndMessageContentCacheData): JsonObject {
        return JsonBuilder()
                .append(TYPE, cacheData.mediaChatMessageType.value)
                .append(DURATION, cacheData.duration)
                .build()
    }
}
