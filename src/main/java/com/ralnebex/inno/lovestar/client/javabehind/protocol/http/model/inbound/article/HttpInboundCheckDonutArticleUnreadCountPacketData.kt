/*
 * Holds two boolean reminder flags, one for a rejected article under review and one for unread
 * replies, and both are false by default.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundCheckDonutArticleUnreadCountPacketData: HttpInboundPacketData() {

    // 审核被拒文章提醒
    var isHasReviewBeRejectArticle = false
    // 未读回复提醒
    var isHasUnreadReply = false
}
