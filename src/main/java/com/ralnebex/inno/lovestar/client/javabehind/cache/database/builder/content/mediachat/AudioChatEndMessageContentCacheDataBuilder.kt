/*
 * Builds the cache record for the end of an audio chat by parsing the message's raw content and
 * keeping only the call duration.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.mediachat

import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.mediachat.audio.AudioChatEndMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.AudioChatEndMessageContentCacheData

import kotlin.jvm.JvmStatic

object AudioChatEndMessageContentCacheDataBuilder {

    @JvmStatic
    fun build(data: ServerChatMessageData): AudioChatEndMessageContentCacheData {
        // Nothing is caught here, so any exception parseJson throws for bad content reaches the
        // caller.
        val content = AudioChatEndMessageContentSerializer.parseJson(data.rawContentData)
        return AudioChatEndMessageContentCacheData(content.duration)
    }

}
