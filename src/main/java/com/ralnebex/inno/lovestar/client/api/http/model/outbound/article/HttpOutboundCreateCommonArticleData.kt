/*
 * Request for creating a plain article: passes the shared title, cover and category fields to the
 * base and adds an optional list of content elements.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbDonutArticleContentElement
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 创建普通动态
 */
class HttpOutboundCreateCommonArticleData(
    title: String,
    titlePhoto: String,
    titlePhotoImageSize: ImageSize,
    categoryId: Long,
    /**
     * 文章内容
     */
    val contentList: List<LbDonutArticleContentElement>?
) : HttpOutboundCreateArticlePacketData(
    title,
    titlePhoto,
    titlePhotoImageSize,
    categoryId
) {
    /**
     * Fixed to ARTICLE, so callers never choose the type.
     */
    override val articleType = ArticleType.ARTICLE
}
