/*
 * Adds a non-null replyId to the article like payload, and the other four values pass straight to
 * the parent constructor as inherited properties.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.api.common.model.article.LikeOperationType
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

class HttpOutboundWhetherLikeWithReplyPacketDate(
    articleId: Long,
    authorId: Long,
    val replyId: Long,
    likeOperationType: LikeOperationType,
    articleType: ArticleType
) : HttpOutboundWhetherLikeWithArticlePacketData(articleId, authorId, likeOperationType, articleType)
