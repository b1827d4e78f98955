/*
 * Plain holder for the comments of one moment, filled by a parser and read by the packet's
 * callers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.MomentComment
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The comments of one moment.
 */
class HttpInboundGetMomentCommentListPacketData : HttpInboundPacketData() {
    /**
     * Null until set, so a list that was never set differs from an empty one.
     */
    var commentList: List<MomentComment>? = null
}
