/*
 * Gives the finger-kiss listener empty defaults for its socket packet callbacks and its
 * parameterless remind callback, so a subclass overrides just the stages it needs. The packet
 * handlers are all overloads of onPacketReceived, chosen by argument type at compile time. The
 * class is abstract, so it must be extended before use.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.FingerKissEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissAcceptPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissEndPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissMovingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissOverPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRejectPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissStartPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissTouchingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundFingerKissUnTouchPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss.SocketInboundGetContinuousFingerKissDayCountPacketData

abstract class EmptyFingerKissEventListener : FingerKissEventListener {

    /**
     * Each overload below ignores its packet, so a subclass that leaves one unoverridden simply
     * drops that packet type with no error or log.
     */
    override fun onPacketReceived(data: SocketInboundGetContinuousFingerKissDayCountPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissOverPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissRequestPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissAcceptPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissStartPacketData) {
        // empty implementation
    }

    /**
     * Nothing here enforces an order between the touching, moving and other stage handlers;
     * whatever order the packets arrive in, each empty body returns at once.
     */
    override fun onPacketReceived(data: SocketInboundFingerKissTouchingPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissMovingPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissEndPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissRejectPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundFingerKissUnTouchPacketData) {
        // empty implementation
    }

    /**
     * Unlike the packet handlers, this one takes no data, so a subclass can override it without
     * matching any packet type.
     */
    override fun onRemindFingerKissPacketReceived() {
        // empty implementation
    }
}
