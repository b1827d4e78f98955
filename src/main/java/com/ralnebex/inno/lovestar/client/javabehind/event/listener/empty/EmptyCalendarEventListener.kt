/*
 * Gives the calendar listener a do-nothing base class where each override has an empty body. A
 * subclass overrides only the add, edit or remind callbacks it uses, and the others discard their
 * data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.CalendarEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundAddCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundCalendarRemindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundGetCalendarRemindListPacketData

abstract class EmptyCalendarEventListener : CalendarEventListener {

    override fun onAddCalendarItem(data: HttpInboundAddCalendarItemPacketData) {
        // empty implementation
    }

    /**
     * These two onPacketReceived overloads differ only in parameter type, so a subclass override
     * must use the same type to replace the empty body.
     */
    override fun onPacketReceived(data: SocketInboundGetCalendarRemindListPacketData) {
        // empty implementation
    }

    override fun onPacketReceived(data: SocketInboundCalendarRemindPacketData) {
        // empty implementation
    }

    override fun onEditCalendarItem(data: HttpInboundPacketData) {
        // empty implementation
    }
}
