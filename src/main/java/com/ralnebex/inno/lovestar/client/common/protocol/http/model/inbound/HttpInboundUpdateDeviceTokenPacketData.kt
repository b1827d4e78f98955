package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateDeviceTokenPacketData

/**
 * HTTP接口更新设备令牌应答包。
 */
class HttpInboundUpdateDeviceTokenPacketData(
        val outboundData: HttpOutboundUpdateDeviceTokenPacketData
) : HttpInboundPacketData()
