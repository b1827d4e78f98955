/*
 * Holder that HttpGetUnreadCommentMomentListPacket.parse fills and that its process caches and
 * then fires as an event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The moments with unread comments.
 */
class HttpInboundGetUnreadCommentMomentListPacketData : HttpInboundPacketData() {
    /**
     * Starts empty, so reading it before parse gives no moments rather than null.
     */
    var momentList: List<Moment> = emptyList()
}
