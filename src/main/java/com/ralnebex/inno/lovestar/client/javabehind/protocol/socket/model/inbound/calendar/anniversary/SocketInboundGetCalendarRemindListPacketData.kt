package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary

import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarRemind

/**
 * Description:日历提醒
 */
class SocketInboundGetCalendarRemindListPacketData (
    val senderUid: Long,
    val remindList: List<CalendarRemind>
)
