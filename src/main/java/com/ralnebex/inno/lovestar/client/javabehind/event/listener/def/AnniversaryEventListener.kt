/*
 * Declares the callbacks an implementer receives for anniversary data, from both socket and HTTP
 * packets, plus an edit callback that takes the generic HTTP packet type. It extends
 * SocketEventListener and gives no method a body, so an implementer must override every one of
 * them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.anniversary.SocketInboundNewAnniversaryNotificationPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary.HttpInboundCreateAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundAnniversaryRemindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundGetAnniversaryRemindListPacketData

interface AnniversaryEventListener : SocketEventListener {

    /**
     * The four onPacketReceived overloads are chosen at compile time by the argument's static
     * type, so a dispatcher must hold the concrete packet class to reach the right one.
     */
    fun onPacketReceived(data: SocketInboundAnniversaryRemindPacketData)

    fun onPacketReceived(data: HttpInboundCreateAnniversaryPacketData)

    fun onPacketReceived(data: SocketInboundNewAnniversaryNotificationPacketData)

    fun onPacketReceived(data: SocketInboundGetAnniversaryRemindListPacketData)

    /**
     * Takes the base HttpInboundPacketData, so any HTTP inbound packet type fits this parameter.
     */
    fun onEdit(data: HttpInboundPacketData)
}
