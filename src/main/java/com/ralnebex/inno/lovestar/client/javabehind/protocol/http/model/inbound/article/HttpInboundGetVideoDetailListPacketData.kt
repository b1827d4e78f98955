/*
 * Carries a nullable list of video AbstractArticleDetail items and an end flag; the video list
 * packet holds AbstractArticle items instead.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticleDetail

class HttpInboundGetVideoDetailListPacketData : HttpInboundPacketData() {

    var videoArticles: List<AbstractArticleDetail>? = null

    var isEnd = false
}
