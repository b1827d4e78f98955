/*
 * Provides calendar operations for the current user over two transports. Socket packets carry
 * remind confirmations and remind list requests. HTTP packets carry add, edit, list, remind-later,
 * remove, info and kiss-day requests. Each HTTP method wraps its payload and optional callback in
 * a packet and returns that packet's send() result, so responses reach the caller through the
 * callback and the returned future allows cancellation. The only read path here is
 * getCalendarFromCache, which parses what UserRegistry already holds without contacting the
 * server. The object keeps no state of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundCalendarRemindLaterPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundRemoveCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundCalendarRemindConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundGetCalendarRemindListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.calendar.CalendarItemParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundAddCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundEditCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar.HttpAddCalendarItemPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar.HttpCalendarRemindLaterPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar.HttpEditCalendarItemPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar.HttpGetCalendarKissDayPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar.HttpGetCalendarPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar.HttpGetCalenderInfoPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar.HttpRemoveCalendarItemPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.calendar.SocketOutboundCalendarRemindConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.calendar.SocketOutboundGetCalendarRemindListPacket

object CalendarAgent: AbstractAgent() {

    /**
     * Yields an empty list when UserRegistry has no calendar data for myUserId. Otherwise the
     * stored data is handed to CalendarItemParser.parseList. Fresh data has to come from
     * sendGetCalendarRequest.
     */
    fun getCalendarFromCache(): List<CalendarItem> {
        return UserRegistry.getCalendarData(myUserId)?.let {
            CalendarItemParser.parseList(it)
        } ?: emptyList()
    }

    /**
     * This overload wraps the data in its matching packet type and calls the inherited
     * send(packet). Kotlin resolves the inner call by argument type, so it does not recurse.
     */
    fun send(data: SocketOutboundCalendarRemindConfirmPacketData) {
        send(SocketOutboundCalendarRemindConfirmPacket(data))
    }

    /**
     * Same pattern as the remind-confirm overload, here for the remind list request.
     */
    fun send(data: SocketOutboundGetCalendarRemindListPacketData) {
        send(SocketOutboundGetCalendarRemindListPacket(data))
    }

    /**
     * 添加日历
     */
    fun sendAddCalendarItemRequest(data: HttpOutboundAddCalendarItemPacketData, callback: HttpCallback?): CancellableFuture? {
        // The callback may be null, and the return type allows null, so callers must check the
        // future before cancelling it.
        return HttpAddCalendarItemPacket(callback, data).send()
    }

    /**
     * 编辑日历
     */
    fun sendEditCalendarItemRequest(data: HttpOutboundEditCalendarItemPacketData, callback: HttpCallback?): CancellableFuture? {
        return HttpEditCalendarItemPacket(callback, data).send()
    }

    /**
     * 获取日历列表
     */
    fun sendGetCalendarRequest(callback: HttpCallback?): CancellableFuture? {
        // The list request takes no payload, only the callback.
        return HttpGetCalendarPacket(callback).send()
    }

    /**
     * 稍后提醒
     */
    fun sendRemindLaterRequest(data: HttpOutboundCalendarRemindLaterPacketData, callback: HttpCallback?): CancellableFuture? {
        // The payload is passed straight to the packet; this method does no checking of its own.
        return HttpCalendarRemindLaterPacket(callback, data).send()
    }

    /***
     * 删除日历
     */
    fun sendRemoveCalendarItemRequest(data: HttpOutboundRemoveCalendarItemPacketData, callback: HttpCallback?): CancellableFuture? {
        return HttpRemoveCalendarItemPacket(callback, data).send()
    }

    fun sendGetCalenderInfo(data: HttpOutboundGetCalenderInfoPacketData, callback: HttpCallback?): CancellableFuture? {
        // Unlike the kiss-day request below, the info request needs a payload.
        return HttpGetCalenderInfoPacket(callback, data).send()
    }

    fun sendGetCalenderKissDay(callback: HttpCallback?): CancellableFuture? {
        // Like the calendar list request, this one carries no payload.
        return HttpGetCalendarKissDayPacket(callback).send()
    }
}
