package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * A page of moments, the red dot cursor and the moment background.
 */
class HttpInboundGetMomentListPacketData : HttpInboundPacketData() {
    var momentList: List<Moment> = emptyList()
    var isEnd: Boolean = false
    var cursor: Long = -1L
    var redDotCursor: Long = -1L
    var backgroundUrlExPfx: String? = null
}
