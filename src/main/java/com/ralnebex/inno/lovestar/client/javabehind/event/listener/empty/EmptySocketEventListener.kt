/*
 * Satisfies two listener interfaces at once with empty handlers for the socket packets below. One
 * subclass can then serve as both an LbSocketEventListener and a SocketEventListener while
 * overriding only the packets it cares about. Every method here discards its payload.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.SocketInboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.LbSocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start.SocketInboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.user.SocketInboundUserStatusPacketData

/**
 * 以处理[LbSocketEventListener]和[SocketEventListener]的子类中不被外部需要的事件。这样做的好处是可以让子类的代码更加简洁，不用逐一的写空处理方法。
 */
abstract class EmptySocketEventListener : LbSocketEventListener, SocketEventListener {
    /**
     * This clear-messages payload type comes from the api.socket package, unlike the
     * javabehind.protocol types below. An override must name this exact type to replace this
     * method.
     */
    override fun onPacketReceived(data: SocketInboundClearMessagesPacketData) {
        // do nothing.
    }

    override fun onPacketReceived(data: SocketInboundStartInputPacketData) {
        // do nothing.
    }

    override fun onPacketReceived(data: SocketInboundStopInputPacketData) {
        // do nothing.
    }

    override fun onPacketReceived(data: SocketInboundMessageServerReceivedPacketData) {
        // do nothing.
    }

    override fun onPacketReceived(data: SocketInboundRemoveMessagePacketData) {
        // do nothing.
    }

    /**
     * User status arrives both as a list and as a single entry (next method). A subclass tracking
     * presence needs to override both, or one form of update is silently ignored.
     */
    override fun onPacketReceived(data: SocketInboundUserStatusListPacketData) {
        // do nothing.
    }

    override fun onPacketReceived(data: SocketInboundUserStatusPacketData) {
        // do nothing.
    }
}
