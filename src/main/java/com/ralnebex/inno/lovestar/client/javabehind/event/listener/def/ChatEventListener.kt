/*
 * Declares chat callbacks for socket-delivered read receipts, server acknowledgements, send
 * failures and ignore-unread responses, plus a separate callback for correcting a room's status.
 * It does not extend SocketEventListener, even though its inputs come from the socket inbound
 * model packages.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.CorrectChatRoomStatusResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.IgnoreUnreadResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData

interface ChatEventListener {

    /**
     * These four overloads share one name and resolve by the argument's declared type.
     * SocketInboundMessageServerReceivedPacketData is also accepted by LbSocketEventListener, so
     * one packet type can feed both interfaces.
     */
    fun onSocketInboundPacketReceived(data: SocketInboundSetMessageReadPacketData)

    fun onSocketInboundPacketReceived(data: SocketInboundMessageServerReceivedPacketData)

    fun onSocketInboundPacketReceived(data: MessageSendFailedResponseData)

    fun onSocketInboundPacketReceived(data: IgnoreUnreadResponseData)

    fun onCorrectChatRoomStatus(data: CorrectChatRoomStatusResponseData)
}
