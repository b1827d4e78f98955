package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The count of unread comments and the red dot cursor.
 */
class HttpInboundGetMomentUnreadCountPacketData : HttpInboundPacketData() {
    var unreadCommentCount: Int = 0
    var redDotCursor: Long = -1L
}
