/*
 * A singleton front for calendar features backed by CalendarAgent: one cache read of calendar
 * items, plus requests to add, edit, remove and fetch items, snooze reminders, and query calendar
 * info and the kiss day. Most calls take an HTTP packet and a nullable callback, and they return
 * the agent's CancellableFuture, which is nullable here, unlike in ArticleFacade. The reminder
 * confirmation is different: it passes a socket packet to the agent's generic send and returns
 * nothing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundCalendarRemindLaterPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundRemoveCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundCalendarRemindConfirmPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.CalendarAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundAddCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundEditCalendarItemPacketData

object CalendarFacade {

    /**
     * 从缓存获取日历事项
     */
    fun getCalendarFromCache(): List<CalendarItem>? {
        // The result type is nullable, so callers must treat null as a separate case from an empty
        // list.
        return CalendarAgent.getCalendarFromCache()
    }

    /**
     * addCalendarItem 添加日历项目
     */
    fun sendAddCalendarItemRequest(
        data: HttpOutboundAddCalendarItemPacketData,
        callback: HttpCallback?
    ): CancellableFuture? {
        // The future may be null, so check it before cancelling; this applies to every request
        // method in this object.
        return CalendarAgent.sendAddCalendarItemRequest(data, callback)
    }

    /**
     * calendarRemindConfirm 日历确认信息提醒
     */
    fun sendCalendarRemindConfirmRequest(data: SocketOutboundCalendarRemindConfirmPacketData) {
        // A socket packet with no callback and no future, so the caller can neither cancel this
        // call nor see its result.
        CalendarAgent.send(data)
    }

    /**
     * editCalendarItem 编辑日历项目
     */
    fun sendEditCalendarItemRequest(
        data: HttpOutboundEditCalendarItemPacketData,
        callback: HttpCallback?
    ): CancellableFuture? {
        return CalendarAgent.sendEditCalendarItemRequest(data, callback)
    }

    /**
     * getCalendar 获取日历事项
     */
    fun sendGetCalendarRequest(callback: HttpCallback?): CancellableFuture? {
        // Takes only a callback; no range or filter is passed for the calendar fetch.
        return CalendarAgent.sendGetCalendarRequest(callback)
    }

    /**
     * calendarRemindLater 日历稍后提醒
     */
    fun sendRemindLaterRequest(
        data: HttpOutboundCalendarRemindLaterPacketData,
        callback: HttpCallback?
    ): CancellableFuture? {
        // The packet is forwarded untouched; the snooze timing it carries is not checked here.
        return CalendarAgent.sendRemindLaterRequest(data, callback)
    }

    /**
     * removeCalendarItem 删除日历项目
     */
    fun sendRemoveCalendarItemRequest(
        data: HttpOutboundRemoveCalendarItemPacketData,
        callback: HttpCallback?
    ): CancellableFuture? {
        return CalendarAgent.sendRemoveCalendarItemRequest(data, callback)
    }

    /**
     * getCalendarInfo 获取日程信息
     */
    fun sendGetCalendarInfo(
        data: HttpOutboundGetCalenderInfoPacketData,
        callback: HttpCallback?
    ): CancellableFuture? {
        // The agent method is spelled sendGetCalenderInfo, which differs from this facade's name.
        return CalendarAgent.sendGetCalenderInfo(data, callback)
    }

    /**
     * 获取亲吻日
     */
    fun senGetCalendarKissDay(callback: HttpCallback?): CancellableFuture? {
        // The method name is used as it stands; it passes only the callback to the agent's
        // sendGetCalenderKissDay.
        return CalendarAgent.sendGetCalenderKissDay(callback)
    }
}
