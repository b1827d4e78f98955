/*
 * Request for editing a plain article: forwards the ids, the nullable title and cover fields and
 * the category to the base, and adds an optional content list.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbDonutArticleContentElement
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 编辑普通动态
 */
class HttpOutboundEditCommonArticlePacketData(
    articleId: Long,
    authorId: Long,
    title: String?,
    titlePhoto: String?,
    titlePhotoImageSize: ImageSize?,
    categoryId: Long,
    /**
     * 文章内容
     */
    val contentList: List<LbDonutArticleContentElement>?
) : HttpOutboundEditArticlePacketData(articleId, authorId, title, titlePhoto, titlePhotoImageSize, categoryId) {

    /**
     * Fixed to ARTICLE to match this class, so callers never set it.
     */
    override val articleType = ArticleType.ARTICLE
}
