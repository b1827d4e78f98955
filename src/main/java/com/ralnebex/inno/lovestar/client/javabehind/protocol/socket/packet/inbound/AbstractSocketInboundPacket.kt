/*
 * Gives socket inbound packets a shared base whose eventManager always returns SocketEventManager,
 * so subclasses post parsed data there.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager

abstract class AbstractSocketInboundPacket : AbsSocketInboundPacket() {
    override val eventManager: SocketEventManager
        get() = SocketEventManager
}
