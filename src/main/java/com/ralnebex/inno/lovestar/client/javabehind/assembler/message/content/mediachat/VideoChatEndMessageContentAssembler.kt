/*
 * Creates the content shown when a video chat ends, in the same two ways as the audio version. A
 * cache record has its duration copied into a new object. An inbound message has its raw content
 * parsed by LbVideoChatEndMessageContentSerializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.mediachat

import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatEndMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.video.LbVideoChatEndMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.VideoChatEndMessageContentCacheData

internal object VideoChatEndMessageContentAssembler {

    fun assemble(cacheData: VideoChatEndMessageContentCacheData): VideoChatEndMessageContent {
        return cacheData.run { VideoChatEndMessageContent(duration) }
    }

    fun assemble(data: ServerChatMessageData): VideoChatEndMessageContent {
        return LbVideoChatEndMessageContentSerializer.parseJson(data.rawContentData)
    }

}
