/*
 * Carries a nullable AbstractArticleDetail page with one cursor, an end flag and a version; unlike
 * the category packets, it has no dbCursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticleDetail

class HttpInboundGetRelatedArticleListPacketData : HttpInboundPacketData() {

    var articlesList: List<AbstractArticleDetail>? = null

    var cursor: Long = 0L
    var isEnd: Boolean = false
    var version: Long = 0L
}
