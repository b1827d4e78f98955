package com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary

/**
 * 删除纪念日请求的出参。
 */
class HttpOutboundRemoveAnniversaryPacketData(val id: Long)
