/*
 * Parameters for a paged reply-list request, where isRequestForFirstPage treats a null replyId as
 * the first page.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

/**
 * version is nullable and plays no part in the first-page check.
 */
class HttpOutboundGetArticleReplyListPacketData(
    val articleId: Long,
    val authorId: Long,
    val replyId: Long?,
    val version: Long?,
    val articleType: ArticleType,
) {

    /**
     * 判断是否为首次将请求
     */
    fun isRequestForFirstPage(): Boolean = replyId == null
}
