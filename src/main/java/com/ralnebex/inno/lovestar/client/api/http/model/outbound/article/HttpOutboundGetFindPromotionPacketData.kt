package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * cursor 游标
 * deviceType 设备类型
 */
class HttpOutboundGetFindPromotionPacketData(val cursor: String?,val deviceType: DeviceType)
