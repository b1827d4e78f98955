/*
 * Mutable holder for a recommended article list, filled in after construction.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle

class LbHttpInboundGetRecommendArticleListPacketData : HttpInboundPacketData() {
    /**
     * Both fields start null, so readers must handle the unset case.
     */
    var listId: String? = null
    var articlesList: List<AbstractArticle>? = null
}
