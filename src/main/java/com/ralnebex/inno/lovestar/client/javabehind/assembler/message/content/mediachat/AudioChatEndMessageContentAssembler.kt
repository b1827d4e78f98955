/*
 * Creates the content shown when an audio chat ends, from either of two sources. A cache record
 * has its duration copied into a new content object. An inbound message has its raw content parsed
 * by the audio-end serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.mediachat

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatEndMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.AudioChatEndMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatEndMessageContentCacheData

internal object AudioChatEndMessageContentAssembler {

    /**
     * Only `duration` is carried over from the cache record. Any other fields it has are dropped
     * here.
     */
    fun assemble(cacheData: AudioChatEndMessageContentCacheData): AudioChatEndMessageContent {
        return cacheData.run { AudioChatEndMessageContent(duration) }
    }

    @JvmStatic
    fun assemble(data: ServerChatMessageData): AudioChatEndMessageContent {
        return AudioChatEndMessageContentSerializer.parseJson(data.rawContentData)
    }

}
