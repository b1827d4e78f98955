/*
 * Builds private chat rows for the cache, either from an in-memory LbMessage or from server
 * message data. The server-data paths work out direction and the other party by comparing the
 * sender with the current user from Me.get(). They take their content JSON from the inherited
 * buildContentJson. A bot message source is stored as its serialized string, or as an empty string
 * when absent. The single-message server path always marks status SERVER_RECEIVED, while the list
 * path derives status from a read cursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.builder.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.MessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.adapter.BotMessageSourceCacheDataAdapter
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl
import com.ralnebex.inno.lovestar.client.storage.serializer.BotMessageSourceCacheDataSerializer

import java.util.ArrayList

object PrivateChatMessageCacheDataBuilder : ChatMessageCacheDataBuilder() {
    @JvmStatic
    fun build(message: LbMessage): PrivateChatMessageCacheDataImpl {
        val botMessageSource = message.botMessageSource
        // With no bot message source the adapter is skipped, and the last column below gets an
        // empty string instead of serialized data.
        val botMessageSourceCacheData = botMessageSource?.let { BotMessageSourceCacheDataAdapter(it) }
        // Unlike the server paths, content is serialized from the already-parsed content object,
        // and status and dialogist come straight from the message.
        return PrivateChatMessageCacheDataImpl(message.uuid,
                MessageContentSerializer.serialize(message.content).toString(),
                message.content.contentType.value,
                message.cursor,
                message.timestamp,
                message.status,
                message.direction.value,
                message.alternativeMessage,
                message.minVersion,
                message.dialogistUid,
                message.selfDestructTime,
                message.isDoNotCount,
                if (botMessageSourceCacheData == null) "" else BotMessageSourceCacheDataSerializer.serialize(botMessageSourceCacheData).toString())
    }

    @JvmStatic
    fun build(data: ServerChatMessageData): PrivateChatMessageCacheDataImpl {
        val me = Me.get()
        val mySignUpId: Long = me.userId
        val senderUserId: Long = data.senderData.userId
        // For example, with my userId 100, sender 100 gives OUT and the dialogist is receiverUid;
        // sender 7 gives IN and the dialogist is 7.
        val direction = if (mySignUpId == senderUserId) Message.Direction.OUT else Message.Direction.IN
        val dialogistUserId = if (Message.Direction.IN == direction) {
            senderUserId
        } else {
            data.receiverUid
        }
        val botMessageSource = data.botMessageSource
        val botMessageSourceCacheData = botMessageSource?.let { BotMessageSourceCacheDataAdapter(it) }
        // Status is fixed at SERVER_RECEIVED here, whatever has been read; only the list overload
        // takes a read cursor into account.
        return PrivateChatMessageCacheDataImpl(
                data.uuid,
                buildContentJson(data),
                data.contentType,
                data.cursor,
                data.timestamp,
                Message.Status.SERVER_RECEIVED,
                direction.value,
                data.alternativeMessage,
                data.minVersion,
                dialogistUserId,
                data.selfDestructTime,
                data.isDoNotCount,
                if (botMessageSourceCacheData == null) "" else BotMessageSourceCacheDataSerializer.serialize(botMessageSourceCacheData).toString())
    }

    @JvmStatic
    fun build(dataList: List<ServerChatMessageData>, readCursor: Long): List<PrivateChatMessageCacheDataImpl> {
        val cacheDataList: MutableList<PrivateChatMessageCacheDataImpl> = ArrayList()
        for (protocolData in dataList) {
            // Each item goes through the private two-argument overload in input order, so the same
            // readCursor applies to every message; an empty list gives an empty result.
            cacheDataList.add(build(protocolData, readCursor = readCursor))
        }
        return cacheDataList
    }

    /**
     * Same mapping as the public single-message build except for status. With my userId 100 and
     * readCursor 50, a message in room 200 with cursor 60 is SERVER_RECEIVED and one with cursor
     * 50 is READ. Any message in room 100 is READ.
     */
    private fun build(data: ServerChatMessageData, readCursor: Long): PrivateChatMessageCacheDataImpl {
        val me = Me.get()
        val mySignUpId: Long = me.userId
        val senderUserId: Long = data.senderData.userId
        val direction = if (mySignUpId == senderUserId) Message.Direction.OUT else Message.Direction.IN
        val dialogistUserId = if (Message.Direction.IN == direction) {
            senderUserId
        } else {
            data.receiverUid
        }
        // Messages in one's own room or at/below the read cursor count as read
        val status =
                if (data.roomId != mySignUpId && readCursor < data.cursor) Message.Status.SERVER_RECEIVED else Message.Status.READ
        val botMessageSource = data.botMessageSource
        val botMessageSourceCacheData = botMessageSource?.let { BotMessageSourceCacheDataAdapter(it) }

        return PrivateChatMessageCacheDataImpl(
                data.uuid,
                buildContentJson(data),
                data.contentType,
                data.cursor,
                data.timestamp,
                status,
                direction.value,
                data.alternativeMessage,
                data.minVersion,
                dialogistUserId,
                data.selfDestructTime,
                data.isDoNotCount,
                if (botMessageSourceCacheData == null) "" else BotMessageSourceCacheDataSerializer.serialize(botMessageSourceCacheData).toString())
    }
}
