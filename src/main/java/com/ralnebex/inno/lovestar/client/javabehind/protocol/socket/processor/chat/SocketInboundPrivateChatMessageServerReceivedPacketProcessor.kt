/*
 * Applies the server's receipt result for a sent private-chat message to local state. process runs
 * its steps in a fixed order. It posts a received event on success and re-cursors a self-destruct
 * screenshot system message. It then updates the stored message's timestamp, cursor and status,
 * advances the room's last received cursor and corrects the room status. On success it finally
 * marks earlier sent messages read. Messages are looked up through ChatAgent by uuid, and the
 * processor keeps no state of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.SocketMessageServerReceivedProtocol
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.convo.ConvoAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData

open class SocketInboundPrivateChatMessageServerReceivedPacketProcessor {

    open fun process(data: SocketInboundMessageServerReceivedPacketData) {
        processResult(data)
        // Runs before updateMessageData, so the cached message's cursor is read before that call
        // is handed the server's cursor.
        updateMessageSelfDestructScreenshotTakenSystemMessageCursor(data)
        updateMessageData(data)
        ChatAgent.storeLastReceivedMessageCursorIfLater(data.roomId, data.cursor)
        ChatAgent.correctChatRoomStatus(data)
        // Read marking happens only for a successful receipt.
        if (data.isSucceeded) {
            processChatRoomSentMessageReadStatus(data.roomId, data.cursor)
        }
    }

    private val myUserId: Long
        get() = UtilityFactory.getMe().userId

    /**
     * True only for a system message whose type is the screenshot-taken-in-self-destruct-mode
     * notice; null or any other content gives false. The cast is reached only after contentType is
     * checked to be SYSTEM.
     */
    private fun isSelfDestructScreenshotTakenSystemMessage(message: LbMessage?): Boolean {
        if (message != null && message.content.contentType == MessageContent.Type.SYSTEM) {
            val content = message.content
            if ((content as SystemMessageContent).systemMessageType == SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE) {
                return true
            }
        }
        return false
    }

    private fun processChatRoomSentMessageReadStatus(roomId: Long, cursor: Long) {
        if (roomId == myUserId) {
            ChatAgent.setSentMessagesBeforeCursorRead(roomId, cursor)
            ConvoAgent.setPrivateChatConvoRead(roomId, cursor)
        }
    }

    private fun processResult(data: SocketInboundMessageServerReceivedPacketData) {
        if (data.result == SocketMessageServerReceivedProtocol.Result.SUCCEEDED) {
            ChatEventManager.postMessageServerReceivedEvent(data.roomId, data.uuid, data.cursor, data.timestamp)
        }
    }

    private fun updateMessageData(data: SocketInboundMessageServerReceivedPacketData) {
        val status: Message.Status
        // A successful receipt still yields FAILED when CoreUtil judges the message's stored send
        // timestamp to be past the send timeout. For example, a late acknowledgement for a
        // timed-out message leaves it FAILED. An unsuccessful receipt is always FAILED.
        status = if (data.isSucceeded) {
            if (CoreUtil.isMessageSendTimeout(ChatAgent.getMessageTimestamp(data.uuid))) {
                Message.Status.FAILED
            } else {
                Message.Status.SERVER_RECEIVED
            }
        } else {
            Message.Status.FAILED
        }
        ChatAgent.updateMessageData(
            data.roomId, data.uuid, data.timestamp, data.cursor,
            if (Message.Status.FAILED == status) Message.Status.FAILED else Message.Status.SERVER_RECEIVED
        )
    }

    private fun updateMessageSelfDestructScreenshotTakenSystemMessageCursor(data: SocketInboundMessageServerReceivedPacketData) {
        val message: LbMessage? = ChatAgent.getMessage(data.uuid)
        if (message != null && isSelfDestructScreenshotTakenSystemMessage(message)) {
            // Only the current user's own screenshot notices are moved, from their local cursor to
            // the server-assigned cursor in this packet.
            if (message.senderId == myUserId) {
                val originalCursor = message.cursor
                val cursor = data.cursor
                ChatAgent.updateMessageSelfDestructScreenshotTakenSystemMessageCursor(data.roomId, originalCursor, cursor)
            }
        }
    }

}
