package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

/**
 * 回复评论
 */
class HttpOutboundCreateReplyPacketData(
    /**
     * 文章id
     */
    val articleId: Long,
    /**
     * 作者id
     */
    val authorId: Long,
    /**
     * 回复内容
     */
    val replyTxt: String,
    /**
     * 回复id
     */
    val replyId: Long?,
    val articleType: ArticleType
)
