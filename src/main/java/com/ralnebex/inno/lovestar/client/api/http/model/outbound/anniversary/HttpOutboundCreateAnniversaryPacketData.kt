package com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary

import com.ralnebex.inno.lovestar.client.common.datamodel.anniversary.AnniversaryType
import com.ralnebex.inno.lovestar.client.common.datamodel.type.CalendarType

/**
 * 创建纪念日请求的出参。
 */
class HttpOutboundCreateAnniversaryPacketData(
    val text: String,
    val timestamp: Long,
    val type: AnniversaryType,
    val remindBeforeDays: Int,
    val calendarType: CalendarType
)
