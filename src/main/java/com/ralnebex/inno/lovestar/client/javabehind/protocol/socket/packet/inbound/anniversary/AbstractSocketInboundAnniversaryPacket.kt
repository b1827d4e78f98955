/*
 * Base for anniversary inbound packets: its eventManager always returns AnniversaryEventManager,
 * so every subclass posts parsed data there instead of to the socket manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.anniversary

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.AnniversaryEventManager

abstract class AbstractSocketInboundAnniversaryPacket : AbsSocketInboundPacket() {
    override val eventManager: AnniversaryEventManager
        get() = AnniversaryEventManager
}
