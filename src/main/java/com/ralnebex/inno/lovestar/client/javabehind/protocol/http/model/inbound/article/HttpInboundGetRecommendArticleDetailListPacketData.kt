/*
 * Carries a nullable list of AbstractArticleDetail with no paging fields, unlike the category list
 * packets.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticleDetail

class HttpInboundGetRecommendArticleDetailListPacketData : HttpInboundPacketData() {

    var articlesList: List<AbstractArticleDetail>? = null
}
