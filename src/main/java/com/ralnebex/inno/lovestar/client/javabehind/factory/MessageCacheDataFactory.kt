/*
 * Builds the local cache record for a private chat system message that says a message was revoked.
 * The revoker's uid is wrapped in a content object, serialized to JSON, and stored as text in a
 * PrivateChatMessageCacheDataImpl with a fixed type, status and direction.
 */
package com.ralnebex.inno.lovestar.client.javabehind.factory

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.system.MessageRevokedSystemMessageContentCacheDataSerializer
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.content.MessageRevokedSystemMessageContentCacheData

object MessageCacheDataFactory {

    @JvmStatic
    fun getMessageRevokedMessageCacheData(
        roomId: Long, uuid: String, cursor: Long, revokerUid: Long, selfDestructTime: Int
    ): PrivateChatMessageCacheDataImpl {
        val messageRevokedSystemMessageCacheData = MessageRevokedSystemMessageContentCacheData(revokerUid)
        val messageRevokedSystemMessageContentCacheDataJsonElement = MessageRevokedSystemMessageContentCacheDataSerializer.serialize(
            messageRevokedSystemMessageCacheData
        )

        // cursor fills two positions in a row. The record is always SYSTEM content,
        // SERVER_RECEIVED and incoming, with two empty strings, then roomId and selfDestructTime,
        // true and a trailing null.
        return PrivateChatMessageCacheDataImpl(
            uuid,
            messageRevokedSystemMessageContentCacheDataJsonElement.toString(),
            MessageContent.Type.SYSTEM.value,
            cursor,
            cursor,
            Message.Status.SERVER_RECEIVED,
            Message.Direction.IN.value,
            "",
            "",
            roomId,
            selfDestructTime,
            true,
            null
        )
    }

}
