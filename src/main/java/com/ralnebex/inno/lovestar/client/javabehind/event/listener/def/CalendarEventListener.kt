/*
 * Declares calendar callbacks: two socket overloads for remind data and two HTTP result callbacks
 * for adding and editing items. It extends SocketEventListener and has no default bodies, so an
 * implementer overrides all four plus anything it inherits.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.event.listener.def.SocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundAddCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundCalendarRemindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundGetCalendarRemindListPacketData

interface CalendarEventListener : SocketEventListener {

    fun onPacketReceived(data: SocketInboundCalendarRemindPacketData)

    fun onPacketReceived(data: SocketInboundGetCalendarRemindListPacketData)

    fun onAddCalendarItem(data: HttpInboundAddCalendarItemPacketData)

    /**
     * An edit is reported with the base HttpInboundPacketData rather than a specific result type,
     * so no edit-specific fields can be reached here without a cast.
     */
    fun onEditCalendarItem(data: HttpInboundPacketData)
}
