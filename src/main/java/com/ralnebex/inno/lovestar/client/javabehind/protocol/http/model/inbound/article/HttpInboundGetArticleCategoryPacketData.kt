/*
 * Carries a list of ArticleCategory beside a raw string field; both are nullable, and nothing here
 * ties one to the other.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleCategory

class HttpInboundGetArticleCategoryPacketData: HttpInboundPacketData() {

    var categories: List<ArticleCategory>? = null
    var rawData: String? = null
}
