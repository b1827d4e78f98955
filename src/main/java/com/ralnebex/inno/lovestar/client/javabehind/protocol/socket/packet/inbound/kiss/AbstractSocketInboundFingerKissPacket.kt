/*
 * Base for the finger-kiss inbound packet handlers. It fixes eventManager to the single
 * FingerKissEventManager object, so every subclass posts through the same manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FingerKissEventManager

abstract class AbstractSocketInboundFingerKissPacket : AbsSocketInboundPacket() {
    override val eventManager: FingerKissEventManager
        get() = FingerKissEventManager
}
