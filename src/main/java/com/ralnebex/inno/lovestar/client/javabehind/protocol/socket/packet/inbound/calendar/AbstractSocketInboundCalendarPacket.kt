/*
 * Gives calendar inbound socket packets a shared base whose eventManager getter always returns the
 * CalendarEventManager object, so every subclass posts its parsed data there.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.calendar

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.CalendarEventManager

abstract class AbstractSocketInboundCalendarPacket : AbsSocketInboundPacket() {

    override val eventManager: CalendarEventManager
        get() = CalendarEventManager
}
