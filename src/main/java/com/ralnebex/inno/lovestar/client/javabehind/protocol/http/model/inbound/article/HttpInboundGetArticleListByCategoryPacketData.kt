/*
 * Carries one page of AbstractArticle items with its paging state: two cursors, an end flag and a
 * version, where the numbers default to 0 and isEnd to false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle

class HttpInboundGetArticleListByCategoryPacketData : HttpInboundPacketData() {

    var articlesList: List<AbstractArticle>? = null

    var cursor: Long = 0L
    var dbCursor: Long = 0L
    var isEnd = false
    var version: Long = 0L
}
