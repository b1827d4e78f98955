/*
 * Implements ChatEventListener with empty bodies, so chat packets and status corrections passed to
 * it are dropped without any effect.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ChatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.CorrectChatRoomStatusResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.IgnoreUnreadResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData

/**
 * As a stateless object it is one shared instance for all callers. Every override returns without
 * reading its argument.
 */
object NullChatEventListener : ChatEventListener {
    override fun onSocketInboundPacketReceived(data: IgnoreUnreadResponseData) {}

    /**
     * Room status corrections are discarded too, so nothing is updated when this listener is the
     * one receiving them.
     */
    override fun onCorrectChatRoomStatus(data: CorrectChatRoomStatusResponseData) {}

    override fun onSocketInboundPacketReceived(data: MessageSendFailedResponseData) {}

    override fun onSocketInboundPacketReceived(data: SocketInboundMessageServerReceivedPacketData) {}

    override fun onSocketInboundPacketReceived(data: SocketInboundSetMessageReadPacketData) {}
}
