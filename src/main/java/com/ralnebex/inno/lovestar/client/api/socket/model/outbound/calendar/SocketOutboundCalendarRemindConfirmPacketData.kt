package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar

/**
 * 出站-确认日程提醒数据包载荷
 */
class SocketOutboundCalendarRemindConfirmPacketData(
    val senderUid: Long,
    val uuid: String,
)
