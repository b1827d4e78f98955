package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.system.HttpUpdateDeviceInfoProtocol] 的请求数据包
 */
class HttpOutboundUpdateDeviceInfoPacketData(
    val deviceType: DeviceType,
    val macAddress: String,
    val imei: String,
    val advertisingIdentifier: String
)
