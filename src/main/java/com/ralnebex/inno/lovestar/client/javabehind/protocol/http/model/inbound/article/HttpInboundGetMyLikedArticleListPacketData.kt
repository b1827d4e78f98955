/*
 * Carries a nullable page of liked AbstractArticle items, an end flag, and a page cursor that
 * defaults to 0.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle

class HttpInboundGetMyLikedArticleListPacketData : HttpInboundPacketData() {

    var likedArticles: List<AbstractArticle>? = null

    var isEnd: Boolean = false

    /**
     * 页码游标
     */
    var pageCursor: Long = 0L
}
