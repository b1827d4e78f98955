/*
 * Wraps one AbstractArticleDetail, nullable and null until assigned, as the result of an article
 * details request.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticleDetail

class HttpInboundGetArticleDetailsPacketData : HttpInboundPacketData() {
    var articleDetail: AbstractArticleDetail? = null
}
