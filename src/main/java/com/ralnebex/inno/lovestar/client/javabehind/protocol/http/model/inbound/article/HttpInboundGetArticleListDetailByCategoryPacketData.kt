/*
 * Has the same paging shape as the by-category list packet, but its items are
 * AbstractArticleDetail; the cursors and version default to 0, and isEnd to false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticleDetail

class HttpInboundGetArticleListDetailByCategoryPacketData : HttpInboundPacketData() {

    var articlesList: List<AbstractArticleDetail>? = null

    var cursor: Long = 0L
    var dbCursor: Long = 0L
    var isEnd = false
    var version: Long = 0L
}
