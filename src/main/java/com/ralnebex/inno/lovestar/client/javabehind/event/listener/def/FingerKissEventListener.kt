/*
 * Declares callbacks for a finger kiss session driven by socket packets. They cover request,
 * accept and reject; start, end and over; moving, touching and untouch updates; and a continuous
 * day count result. It extends SocketEventListener and routes each packet through an
 * onPacketReceived overload, chosen at compile time by the argument's static type. A separate
 * reminder callback takes no packet. None of the eleven methods has a body, so an implementer must
 * override each one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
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

interface FingerKissEventListener : SocketEventListener {

    fun onPacketReceived(data: SocketInboundFingerKissRequestPacketData)

    fun onPacketReceived(data: SocketInboundFingerKissAcceptPacketData)

    fun onPacketReceived(data: SocketInboundFingerKissRejectPacketData)

    fun onPacketReceived(data: SocketInboundFingerKissEndPacketData)

    fun onPacketReceived(data: SocketInboundFingerKissStartPacketData)

    fun onPacketReceived(data: SocketInboundFingerKissOverPacketData)

    /**
     * Moving, touching and untouch each have their own packet type. A dispatcher must keep the
     * concrete class of every update, not a shared supertype, to reach the matching handler.
     */
    fun onPacketReceived(data: SocketInboundFingerKissMovingPacketData)

    fun onPacketReceived(data: SocketInboundFingerKissTouchingPacketData)

    fun onPacketReceived(data: SocketInboundFingerKissUnTouchPacketData)

    fun onPacketReceived(data: SocketInboundGetContinuousFingerKissDayCountPacketData)

    /**
     * Takes no argument, so a reminder brings no payload to this listener.
     */
    fun onRemindFingerKissPacketReceived()
}
