/*
 * Describes a like operation on an article, and the class is open so the reply variant can reuse
 * all four fields.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.api.common.model.article.LikeOperationType
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

open class HttpOutboundWhetherLikeWithArticlePacketData(
    val articleId: Long,
    val authorId: Long,
    val likeOperationType: LikeOperationType,
    val articleType: ArticleType
)
