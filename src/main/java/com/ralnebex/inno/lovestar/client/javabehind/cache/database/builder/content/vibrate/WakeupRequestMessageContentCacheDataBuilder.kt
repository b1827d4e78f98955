/*
 * Builds the cached record for a wake-up request from a server chat message. The raw content is
 * parsed as text content, its plain text becomes the record's text, and the vibration expiry time
 * is copied across. A JSON parse failure is logged and gives a record with empty text instead of
 * an exception. Records from this path always start with the leading flag false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.vibrate

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.TextMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.WakeUpRequestMessageContentCacheData

object WakeupRequestMessageContentCacheDataBuilder {
    fun build(data: ServerChatMessageData): WakeUpRequestMessageContentCacheData {
        val textContent: String
        try{
            textContent =
                TextMessageContentSerializer.deserialize(data.rawContentData)
                    .styledText
                    .plainText
        } catch (e: JsonException){
            // Only JsonException is handled, and any other failure from deserialize propagates to
            // the caller.
            Logger.log(e)
            return WakeUpRequestMessageContentCacheData(
                false,
                "",
                data.vibrationExpiryTime
            )
        }

        return WakeUpRequestMessageContentCacheData(
            false,
            textContent,
            data.vibrationExpiryTime
        )
    }
}
