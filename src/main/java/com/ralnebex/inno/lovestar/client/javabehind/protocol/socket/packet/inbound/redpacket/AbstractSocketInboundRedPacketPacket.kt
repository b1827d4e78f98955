/*
 * Gives every red-packet inbound packet a shared base whose eventManager always resolves to the
 * RedPacketEventManager object, so subclasses post there.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.redpacket

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.RedPacketEventManager

abstract class AbstractSocketInboundRedPacketPacket : AbsSocketInboundPacket() {
    override val eventManager: RedPacketEventManager
        get() = RedPacketEventManager
}
