package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * 获取益播导流商城详情的出站请求数据包
 */
class LbHttpOutboundGetMallInfoPacketData(val deviceType: DeviceType)
