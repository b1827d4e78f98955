/*
 * Builds a get-online request from either a live server message or a cached record. For live
 * messages, the raw content is parsed as text content and only its plain text is kept. The request
 * then starts unprocessed, with the message's vibration expiry time. Cached records restore the
 * stored processed flag, text and expiry time as they are.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.vibrate

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.TextMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.GetOnlineRequestMessageContentCacheData

object GetOnlineRequestMessageContentAssembler {
    fun assemble(data: ServerChatMessageData): GetOnlineRequestMessageContent {
        // If deserializing the raw content throws JsonException, the exception is logged and the
        // text becomes empty. A malformed payload therefore still yields a request with its expiry
        // time.
        val plainText: String = try {
            TextMessageContentSerializer
                .deserialize(data.rawContentData)
                .styledText
                .plainText
        } catch (e: JsonException) {
            Logger.log(e)
            ""
        }
        return GetOnlineRequestMessageContent(
            processed = false,
            text = plainText,
            expiryTime = data.vibrationExpiryTime,
        )
    }

    fun assemble(
        cacheData: GetOnlineRequestMessageContentCacheData,
    ): GetOnlineRequestMessageContent = GetOnlineRequestMessageContent(
        processed = cacheData.isProcessed,
        text = cacheData.text,
        expiryTime = cacheData.expiryTime,
    )
}
