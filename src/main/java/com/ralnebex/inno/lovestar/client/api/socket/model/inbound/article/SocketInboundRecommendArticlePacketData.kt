/*
 * Inbound socket data recommending an article, where only the intro may be null and the article
 * type is required.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

class SocketInboundRecommendArticlePacketData(
    val articleId: Long,
    val authorId: Long,
    val recommendIntro: String?,
    val articleType: ArticleType
)
