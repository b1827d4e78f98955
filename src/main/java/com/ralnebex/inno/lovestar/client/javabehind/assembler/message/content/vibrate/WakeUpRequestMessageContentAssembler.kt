/*
 * Builds a wake-up request from a live server message or a cached record, in the same way as the
 * get-online request assembler. Live data is parsed as text content and only its plain text is
 * kept. Processed is set to false, and the expiry time comes from the message's vibration expiry
 * time. Cached data copies its stored flag, text and expiry time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.vibrate

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.TextMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.WakeUpRequestMessageContentCacheData

object WakeUpRequestMessageContentAssembler {
    fun assemble(data: ServerChatMessageData): WakeUpRequestMessageContent {
        // If deserializing the raw content throws JsonException, the exception is logged and the
        // text falls back to empty. The request is still built instead of the whole message
        // failing.
        val plainText: String = try {
            TextMessageContentSerializer
                .deserialize(data.rawContentData)
                .styledText
                .plainText
        } catch (e: JsonException) {
            Logger.log(e)
            ""
        }
        return WakeUpRequestMessageContent(
            processed = false,
            text = plainText,
            expiryTime = data.vibrationExpiryTime,
        )
    }

    fun assemble(
        cacheData: WakeUpRequestMessageContentCacheData,
    ): WakeUpRequestMessageContent =
        WakeUpRequestMessageContent(
            processed = cacheData.isProcessed,
            text = cacheData.text,
            expiryTime = cacheData.expiryTime,
        )
}
