/*
 * Identifies a reply by article, author and reply ids plus ArticleType, none of them nullable.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

class HttpOutboundRemoveReplyPacketData(
    val articleId: Long,
    val authorId: Long,
    val replyId: Long,
    val articleType: ArticleType
)
