/*
 * Builds LbMessage objects for private chat, either from cached records or from messages received
 * from the server. The cache path takes the owner's uid from the caller, deserializes content with
 * MessageContentSerializer, and marks stale outgoing SENDING messages as FAILED. The server path
 * works out direction and dialogist by comparing the sender with Me's uid. It builds content with
 * MessageContentAssembler, then hands the finished message to UserInfoPopulator. The two list
 * methods differ on JSON failures: the cache list skips the record, while the server path keeps
 * the message with its content left unset.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.message

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.system.Config
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.content.MessageContentAssembler
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content.MessageContentSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.populator.UserInfoPopulator
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl

import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws

object PrivateChatMessageAssembler {

    /**
     * A JsonException from content deserialization propagates to the caller; the list overload
     * below catches it and skips the record.
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun assemble(data: PrivateChatMessageCacheDataImpl, currentUid: Long): LbMessage {
        val lbMessage = LbMessage()
        // For a direction other than IN or OUT, senderId is left unset, but direction and the
        // other fields are still copied.
        val direction = Message.Direction.from(data.direction)
        when (direction) {
            Message.Direction.IN -> lbMessage.senderId = data.dialogistUid
            Message.Direction.OUT -> lbMessage.senderId = currentUid
            else -> Unit
        }
        lbMessage.direction = direction
        lbMessage.dialogistUid = data.dialogistUid
        lbMessage.uuid = data.uuid
        lbMessage.content = MessageContentSerializer.deserialize(
            MessageContent.Type.from(data.type),
            data.content
        )
        lbMessage.cursor = data.cursor
        lbMessage.timestamp = data.timestamp
        lbMessage.status = data.status
        lbMessage.alternativeMessage = data.alternativeMessage
        lbMessage.selfDestructTime = data.selfDestructTime
        lbMessage.isDoNotCount = data.isDoNotCount
        // An outgoing message still sending after the timeout is treated as failed
        if (Message.Direction.OUT == direction && Message.Status.SENDING == lbMessage.status &&
            CoreUtil.getServerTimestamp() - lbMessage.timestamp > Config.MESSAGE_SEND_TIMEOUT
        ) {
            lbMessage.status = Message.Status.FAILED
        }
        return lbMessage
    }

    /**
     * Every entry is converted in order; none is dropped, because the single-message overload does
     * not throw on bad content.
     */
    @JvmStatic
    fun assemble(dataList: List<ServerChatMessageData>): List<LbMessage> {
        val messages = mutableListOf<LbMessage>()
        for (data in dataList) {
            messages.add(assemble(data))
        }
        return messages
    }

    @JvmStatic
    fun assemble(data: ServerChatMessageData): LbMessage {
        // Direction is OUT exactly when the server names the current user as sender.
        val currentUid = Me.get().userId
        val senderId = data.senderData.userId

        val direction = if (currentUid == senderId)
            Message.Direction.OUT
        else
            Message.Direction.IN

        // The dialogist is the other party: the receiver for outgoing messages and the sender for
        // incoming ones.
        val dialogistUid = if (Message.Direction.OUT == direction)
            data.receiverUid
        else
            senderId

        val message = LbMessage()
        message.timestamp = data.timestamp
        message.uuid = data.uuid
        message.cursor = data.cursor
        // READ is set only when the dialogist is the current user. For example, with current uid
        // 5, sender 5 and receiver 5, the direction is OUT, the dialogist is 5 and the status is
        // READ; any other case is SERVER_RECEIVED.
        message.status =
            if (dialogistUid == currentUid) Message.Status.READ else Message.Status.SERVER_RECEIVED
        message.senderId = senderId
        message.senderUserType = User.Type.from(data.senderData.userType)
        message.notificationContent = data.notificationContent
        message.alternativeMessage = data.alternativeMessage
        message.direction = direction
        message.dialogistUid = dialogistUid
        message.selfDestructTime = data.selfDestructTime
        message.isDoNotCount = data.isDoNotCount
        message.senderSignature = data.senderData.signature
        message.previousReceivedUuid = data.previousReceivedUuid
        message.botMessageSource = data.botMessageSource

        // A content failure is only logged, so the message is still returned with content left
        // unset.
        try {
            message.content = MessageContentAssembler.assemble(data)
        } catch (e: JsonException) {
            Logger.log(e)
        }

        // This runs last, after the sender id and user type have been set on the message.
        UserInfoPopulator.populateSender(message)
        return message
    }

    /**
     * ownerUid plays the role of the current user for each record; records whose content fails to
     * deserialize are logged and left out, so the result can be shorter than dataList.
     */
    @JvmStatic
    fun assemble(
        ownerUid: Long,
        dataList: List<PrivateChatMessageCacheDataImpl>
    ): List<LbMessage> {
        val appendedDataList = mutableListOf<LbMessage>()
        for (data in dataList) {
            try {
                val assembled = assemble(data, ownerUid)
                appendedDataList.add(assembled)
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }

        return appendedDataList
    }
}
