package com.ralnebex.inno.lovestar.client.javabehind.agent.chat

import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request.SocketSendPrivateChatMessageRequestDataAssembler
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message.SocketOutboundSendChatMessagePacket

/**
 * Sends a private chat message: it is kept as SENDING in the caches (so it shows, and can be sent
 * again), then goes out as TM. The server's SCF marks it sent, its ERRTM failed.
 */
object ChatMessageSender : AbstractAgent() {

    /**
     * @param isResend a message sent before: it gets a new timestamp, so the send timeout counts
     * from now
     * @param isNewConvoMessage the message becomes its convo's last message
     */
    fun send(message: LbMessage, isResend: Boolean = false, isNewConvoMessage: Boolean = !isResend) {
        message.status = Message.Status.SENDING
        message.direction = Message.Direction.OUT
        message.senderId = myUserId
        if (isResend || message.timestamp < 0L) {
            message.timestamp = CoreUtil.getServerTimestamp()
        }
        if (isNewConvoMessage) {
            ChatAgent.store(message)
        } else {
            ChatAgent.updateMessageData(message.dialogistUid, message.uuid, message.timestamp, message.cursor, message.status)
        }
        send(SocketOutboundSendChatMessagePacket(SocketSendPrivateChatMessageRequestDataAssembler.assemble(message)))
    }
}
