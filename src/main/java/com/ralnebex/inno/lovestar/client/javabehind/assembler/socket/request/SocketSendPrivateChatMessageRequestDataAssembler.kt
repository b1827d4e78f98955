/*
 * Turns a chat message into the outbound send-message packet. The sender id is read from Me at
 * call time. The recipient uid, content, uuid, alternative message, do-not-count flag,
 * self-destruct time, previous received uuid, reply uuid and bot source are copied from the
 * message unchanged.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.send.SocketOutboundSendMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

object SocketSendPrivateChatMessageRequestDataAssembler {

    fun assemble(message: LbMessage): SocketOutboundSendMessagePacketData {
        return SocketOutboundSendMessagePacketData(
            Me.get().userId,
            message.dialogistUid,
            message.content,
            message.uuid,
            message.alternativeMessage,
            message.isDoNotCount,
            message.selfDestructTime,
            message.previousReceivedUuid,
            message.replyMessageUuid,
            message.botMessageSource
        )
    }
}
