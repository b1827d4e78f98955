package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundConfirmTokenPacketData

/**
 * HTTP接口确认token应答包。
 */
class HttpInboundConfirmTokenPacketData(
        val outboundData: HttpOutboundConfirmTokenPacketData
) : HttpInboundPacketData()
