/*
 * Holder that HttpGetMomentPacket.parse fills and that its process reads back to cache the moment.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * One moment.
 */
class HttpInboundGetMomentPacketData : HttpInboundPacketData() {
    /**
     * Stays null when the response's moment object is JSON null, because parse then skips it.
     */
    var moment: Moment? = null
}
