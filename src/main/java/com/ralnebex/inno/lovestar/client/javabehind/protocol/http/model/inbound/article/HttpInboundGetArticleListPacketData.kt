/*
 * Holds a nullable page of articles and an end flag; the class is open, and
 * HttpInboundGetMyArticleListPacketData extends it without adding fields.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle

open class HttpInboundGetArticleListPacketData : HttpInboundPacketData() {
    var articlesList: List<AbstractArticle>? = null

    var isEnd: Boolean = false
}
