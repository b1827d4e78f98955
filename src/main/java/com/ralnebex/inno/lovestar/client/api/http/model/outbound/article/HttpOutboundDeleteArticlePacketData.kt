package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

/**
 * 删除文章上报
 */
class HttpOutboundDeleteArticlePacketData(
    /**
     * 文章ID
     */
    val articleId: Long,
    /**
     * 作者ID
     */
    val authorId: Long,
    /**
     * 文章类型
     */
    val articleType: ArticleType
)
