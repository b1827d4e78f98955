/*
 * Builds the cached record for a get-online request from a server chat message. It parses the raw
 * content as text content and copies the vibration expiry time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.content.vibrate

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.TextMessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.GetOnlineRequestMessageContentCacheData

object GetOnlineRequestMessageContentCacheDataBuilder {
    fun build(
            data: ServerChatMessageData
    ): GetOnlineRequestMessageContentCacheData {
        val textContent: String
        try {
            // Only the plainText of the parsed styledText is kept, and the rest of the parsed
            // content is discarded.
            textContent = TextMessageContentSerializer.deserialize(data.rawContentData)
                    .styledText
                    .plainText
        } catch (e: JsonException) {
            Logger.log(e)
            // A JsonException is logged and still produces a record with empty text, so one
            // malformed payload does not stop the message being cached. Other exception types are
            // not caught here and reach the caller.
            return GetOnlineRequestMessageContentCacheData(
                    false,
                    "",
                    data.vibrationExpiryTime
            )
        }

        // The false fills the slot that the overload taking in-memory content fills with
        // isProcessed, so a request built from server data starts unprocessed.
        return GetOnlineRequestMessageContentCacheData(
                false,
                textContent,
                data.vibrationExpiryTime
        )
    }
}
