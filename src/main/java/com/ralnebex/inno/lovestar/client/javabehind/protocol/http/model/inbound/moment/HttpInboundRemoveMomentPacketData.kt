package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The answer to removing a moment, with the request.
 */
class HttpInboundRemoveMomentPacketData(val outboundData: HttpOutboundRemoveMomentPacketData) : HttpInboundPacketData()
