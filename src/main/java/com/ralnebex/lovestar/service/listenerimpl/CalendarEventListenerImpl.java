/*
 * Turns calendar reminder packets from the socket into local records and broadcasts. A single
 * reminder and a reminder list follow the same path. The data is first saved through
 * CalendarController. Each reminder then produces two broadcasts: a push carrying the formatted
 * date plus the text, and a second one carrying the raw fields. The HTTP add and edit callbacks do
 * nothing here.
 */
package com.ralnebex.lovestar.service.listenerimpl;

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyCalendarEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarRemind;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundAddCalendarItemPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundCalendarRemindPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundGetCalendarRemindListPacketData;
import com.ralnebex.lovestar.calendar.CalendarController;
import com.ralnebex.lovestar.calendar.CalendarRemindWrapper;
import com.ralnebex.lovestar.calendar.CalendarUtils;
import com.ralnebex.lovestar.service.BroadcastSendUtils;

import java.util.List;

public class CalendarEventListenerImpl extends EmptyCalendarEventListener {

    @Override
    public void onPacketReceived(SocketInboundCalendarRemindPacketData socketInboundRemindCalendarPacketData) {
        CalendarRemind remindCalendar = socketInboundRemindCalendarPacketData.getRemind();
        // 获取提醒信息
        long calendarId = remindCalendar.getCalendarItemId();
        String message = remindCalendar.getMessage();
        long localDateTimeInMillis = remindCalendar.getTimestamp();
        // The timestamp is formatted by CalendarUtils and joined to the message with one space, so
        // a formatted date D and the message "Dinner" give "D Dinner".
        String date = CalendarUtils.getTimeForMonthDayWeekMinutes(localDateTimeInMillis);
        String uuid = remindCalendar.getUuid();
        long sendUserId = socketInboundRemindCalendarPacketData.getSenderUid();
        String realMessage = date + " " + message;

        // 保存数据到本地
        CalendarController.get().addRemindCalendarItem(new CalendarRemindWrapper(sendUserId, remindCalendar));

        // Both broadcasts go out only after the reminder has been handed to CalendarController
        // wrapped with the sender id. The push gets the joined text and the calendar id. The
        // second broadcast gets the timestamp, bare message, uuid and sender id as separate
        // values.
        BroadcastSendUtils.sendBroadcastWithCalendarRemindPush(17,
                realMessage, calendarId);
        BroadcastSendUtils.sendBroadcastWithRemindCalendar(localDateTimeInMillis, message, uuid, sendUserId, calendarId);
    }

    @Override
    public void onPacketReceived(SocketInboundGetCalendarRemindListPacketData packetData) {
            long sendUserId = packetData.getSenderUid();
            // The whole list is saved in one call with the sender id before any broadcast. An
            // empty list still makes that call but sends nothing.
            List<CalendarRemind> remindCalendars = packetData.getRemindList();
            // 保存数据到本地
            CalendarController.get().addRemindCalendarItem(remindCalendars, sendUserId);
            // Each reminder is broadcast exactly as in the single-reminder handler, and all of
            // them use the packet's one sender id.
            for (CalendarRemind remindCalendar : remindCalendars) {
                // 获取提醒信息
                long calendarId = remindCalendar.getCalendarItemId();
                String message = remindCalendar.getMessage();
                long localDateTimeInMillis = remindCalendar.getTimestamp();
                String date = CalendarUtils.getTimeForMonthDayWeekMinutes(localDateTimeInMillis);
                String uuid = remindCalendar.getUuid();
                String realMessage = date + " " + message;
                BroadcastSendUtils.sendBroadcastWithCalendarRemindPush(17,
                        realMessage, calendarId);
                BroadcastSendUtils.sendBroadcastWithRemindCalendar(localDateTimeInMillis, message, uuid, sendUserId, calendarId);
            }
    }

    @Override
    public void onAddCalendarItem(HttpInboundAddCalendarItemPacketData httpAddCalendarItemPacketData) {
    }

    @Override
    public void onEditCalendarItem(HttpInboundPacketData httpEditCalendarPacketData) {

    }
}
