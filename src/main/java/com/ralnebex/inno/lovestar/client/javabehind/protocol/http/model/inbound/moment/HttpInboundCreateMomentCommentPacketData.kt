package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundCreateMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The comment just posted: its id and time, with the request that carried it.
 */
class HttpInboundCreateMomentCommentPacketData(val outboundData: HttpOutboundCreateMomentCommentPacketData) : HttpInboundPacketData() {
    var commentId: Long = -1L
    var timestamp: Long = -1L
}
