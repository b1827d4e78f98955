/*
 * Builds the cache record for the end of a video chat by parsing the raw content with the video
 * end serializer and keeping only its duration.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.mediachat

import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.LbVideoChatEndMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatEndMessageContentCacheData

object VideoChatEndMessageContentCacheDataBuilder {

    fun build(data: ServerChatMessageData): VideoChatEndMessageContentCacheData {
        // There is no exception handling here, so parse failures reach the caller, as in the audio
        // counterpart.
        val content = LbVideoChatEndMessageContentSerializer.parseJson(data.rawContentData)
        return VideoChatEndMessageContentCacheData(content.duration)
    }

}
