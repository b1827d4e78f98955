package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.CrAbstractHmChatConvoData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.javabehind.assembler.message.PrivateChatMessageAssembler
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

/**
 * One private chat convo of an hm reply ("cvs" item): "urccs" is my read cursor, "orcs" the
 * partner's read cursor, "ccs" the clear cursor, "urc" the unread count not yet received, "ise"
 * the last page flag, "tp" a full history that replaces the cached one, "hsm" more on the server.
 */
class HmChatConvoData(
    roomId: Long,
    inboundMessageReadCursor: Long?,
    outboundMessageReadCursor: Long?,
    clearMessageCursor: Long?,
    val notReceivedUnreadMessageCount: Int?,
    isEnd: Boolean,
    shouldClearPreviousMessages: Boolean,
    direction: SocketHmProtocol.Direction,
    val messageDataList: List<ServerChatMessageData>,
    val hasServerMessage: Boolean?,
) : CrAbstractHmChatConvoData(
    roomId, direction, shouldClearPreviousMessages, isEnd,
    inboundMessageReadCursor, outboundMessageReadCursor, clearMessageCursor,
) {
    val messageList: List<LbMessage> by lazy { PrivateChatMessageAssembler.assemble(messageDataList) }
}
