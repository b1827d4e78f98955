package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar

/**
 * 出站-获取日程提醒列表数据包载荷
 */
class SocketOutboundGetCalendarRemindListPacketData(
    val senderUid: Long,
)
