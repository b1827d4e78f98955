/*
 * Handles inbound remove-message packets by sending them to delete-for-myself or revoke handling.
 * The public process entry ignores unrecognized packets. A private overload then records the
 * operation cursor and dispatches on removeType by casting to the concrete packet class. Apart
 * from storing a revoking operator's nickname, both branches act only on private-chat rooms. On
 * success they drop the message from local storage and post events, and a request event is posted
 * for private chats whether or not the server reported success. The revoke success step is open so
 * subclasses can replace it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType
import com.ralnebex.inno.lovestar.client.javabehind.agent.ChangedDataAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.convo.ConvoAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.ChatSendingPacketAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.ChatEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.RecognizedSocketInboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessageByMyselfPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRevokeMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractInboundPacketProcessor
import com.ralnebex.inno.lovestar.client.storage.model.chat.PrivateChatMessageCacheDataImpl

abstract class AbstractSocketInboundRemoveMessagePacketProcessor : AbstractInboundPacketProcessor() {

    fun process(data: SocketInboundRemoveMessagePacketData) {
        // The cast makes the call resolve to the more specific private Recognized overload below
        // instead of this one.
        if (data.isRecognized) {
            process(data as RecognizedSocketInboundRemoveMessagePacketData)
        }
    }

    protected fun process(data: SocketInboundRevokeMessagePacketData) {
        if (data.isOperationSuccessful) {
            // The nickname is stored only for a successful revoke by another user, never for the
            // current user.
            if (data.operatorUid != myUserId) {
                UserAgent.storeGeneralUserNickname(data.operatorUid, data.operatorNickname)
            }
            if (data.roomType == RoomType.PRIVATE_CHAT) {
                processRevokePrivateChatMessageSuccessfulPacketData(data)
            }
        }
        // Posted for every private-chat revoke, successful or not; resultCode lets listeners tell
        // the outcome apart.
        if (data.roomType == RoomType.PRIVATE_CHAT) {
            ChatEventManager.postReceiveRevokeMessageRequestEvent(data.messageUuid, data.messageCursor, data.operatorUid, data.operatorNickname, data.roomId, data.resultCode)
        }
    }

    /**
     * Does nothing when the message is not in the local cache, because the revoked system message
     * needs the cached selfDestructTime. Otherwise it drops the message and adds the system
     * message, then refreshes the convo's last message and unread count after the drop.
     */
    protected open fun processRevokePrivateChatMessageSuccessfulPacketData(data: SocketInboundRevokeMessagePacketData) {
        val roomId = data.roomId
        val messageUuid = data.messageUuid
        val messageCacheData: Optional<PrivateChatMessageCacheDataImpl> = ChatAgent.getMessageCacheData(messageUuid)
        if (messageCacheData.isPresent) {
            ChatAgent.dropMessageFromLocalStorage(roomId, messageUuid, data.messageCursor)
            ChatAgent.generateMessageRevokedSystemMessage(
                roomId, messageUuid, data.messageCursor, data.operatorUid,
                messageCacheData.get().selfDestructTime
            )
            ConvoAgent.updateLastMessageFromCache(RoomType.PRIVATE_CHAT, roomId)
            ChatEventManager.postMessageUnreadCountChangedEvent(roomId)
        }
    }

    private val privateChatSendingPacketAgent: ChatSendingPacketAgent
        get() = ChatSendingPacketAgent

    private fun process(data: RecognizedSocketInboundRemoveMessagePacketData) {
        // The remove cursor advances only for successful operations while no changed-data request
        // is still pending.
        if (data.isOperationSuccessful && !ChangedDataAgent.isRequestSentButNotFinished) {
            UserRegistry.storeRemoveMessageCursor(myUserId, data.operationCursor)
        }
        // Each cast assumes removeType matches the packet's concrete class, and a mismatch throws
        // ClassCastException. Any other remove type is ignored.
        when (data.removeType) {
            RemoveType.REMOVE_BY_MYSELF -> process(data as SocketInboundRemoveMessageByMyselfPacketData)
            RemoveType.REVOKE -> process(data as SocketInboundRevokeMessagePacketData)
            else -> {}
        }
    }

    private fun process(data: SocketInboundRemoveMessageByMyselfPacketData) {
        if (data.roomType == RoomType.PRIVATE_CHAT) {
            // The pending outgoing delete-for-myself packet for this message is dropped whatever
            // the result, once the server has answered.
            privateChatSendingPacketAgent.dropSendingRemoveMessageByMyselfPacket(data.messageUuid)
        }
        if (data.isOperationSuccessful && data.roomType == RoomType.PRIVATE_CHAT) {
            processRemovePrivateChatMessageByMyselfSuccessfulPacketData(data)
        }
        if (data.roomType == RoomType.PRIVATE_CHAT) {
            ChatEventManager.postReceiveRemoveMessageByMyselfRequestEvent(data.roomId, data.messageUuid, data.messageCursor)
        }
    }

    private fun processRemovePrivateChatMessageByMyselfSuccessfulPacketData(data: SocketInboundRemoveMessageByMyselfPacketData) {
        val roomId = data.roomId
        val messageUuid = data.messageUuid
        ChatAgent.dropMessageFromLocalStorage(roomId, messageUuid, data.messageCursor)
        ChatEventBus.postMessageRemovedByMyselfEvent(roomId, messageUuid)
    }
}
