/*
 * Supplies no-op defaults for the anniversary listener, so a subclass overrides just the callbacks
 * it cares about. Being abstract, it must be extended, and any interface members not overridden
 * here stay the subclass's job.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.anniversary.SocketInboundNewAnniversaryNotificationPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.AnniversaryEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary.HttpInboundCreateAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundAnniversaryRemindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary.SocketInboundGetAnniversaryRemindListPacketData

abstract class EmptyAnniversaryEventListener : AnniversaryEventListener {

    override fun onEdit(data: HttpInboundPacketData) {
        // empty implementation
    }

    /**
     * Kotlin picks among these onPacketReceived overloads by the argument's static type. A
     * subclass override must repeat the exact parameter type, or it becomes a separate overload
     * that never receives these packets.
     */
    override fun onPacketReceived(data: HttpInboundCreateAnniversaryPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundAnniversaryRemindPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundGetAnniversaryRemindListPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundNewAnniversaryNotificationPacketData) {
        // empty implementation
    }
}
