package com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary

import com.ralnebex.inno.lovestar.client.common.datamodel.type.CalendarType

/**
 * 编辑纪念日请求的出参。
 */
class HttpOutboundEditAnniversaryPacketData(
    val id: Long,
    val text: String?,
    val timestamp: Long?,
    val remindBeforeDays: Int?,
    val backgroundUrl: String?,
    val calendarType: CalendarType
)
