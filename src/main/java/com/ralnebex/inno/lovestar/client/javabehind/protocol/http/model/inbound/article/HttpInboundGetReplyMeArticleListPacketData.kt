/*
 * Carries a nullable list of LbReplyMe entries and an end flag that defaults to false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbReplyMe

class HttpInboundGetReplyMeArticleListPacketData : HttpInboundPacketData() {

    var replyMeList: List<LbReplyMe>? = null
    var isEnd: Boolean = false
}
