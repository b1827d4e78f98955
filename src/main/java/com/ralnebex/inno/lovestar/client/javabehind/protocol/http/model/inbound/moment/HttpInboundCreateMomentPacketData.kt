package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The moment just posted: its id and time, with the request that carried it.
 */
class HttpInboundCreateMomentPacketData(val outboundData: HttpOutboundCreateMomentPacketData) : HttpInboundPacketData() {
    var momentId: Long = -1L
    var timestamp: Long = -1L
}
