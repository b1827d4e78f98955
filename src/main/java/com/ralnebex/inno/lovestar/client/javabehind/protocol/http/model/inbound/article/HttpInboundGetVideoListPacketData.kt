/*
 * Carries a nullable list of AbstractArticle entries in videoArticles, plus an end flag that is
 * false by default.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle

class HttpInboundGetVideoListPacketData : HttpInboundPacketData() {

    var videoArticles: List<AbstractArticle>? = null

    var isEnd = false
}
