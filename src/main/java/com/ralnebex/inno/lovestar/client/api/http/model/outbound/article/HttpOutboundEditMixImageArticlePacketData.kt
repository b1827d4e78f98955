/*
 * Request for editing an image-set article: forwards the ids, the nullable title and cover fields
 * and the category to the base, and adds an optional image content list and description.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticleContentElement
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 编辑图集动态
 */
class HttpOutboundEditMixImageArticlePacketData(
        articleId: Long,
        authorId: Long,
        title: String?,
        titlePhoto: String?,
        titlePhotoImageSize: ImageSize?,
        categoryId: Long,
        /**
         * 文章内容
         */
        val mixImageContent: List<ImageMixArticleContentElement>?,
        /**
         * 描述
         */
        val description: String?
) : HttpOutboundEditArticlePacketData(articleId, authorId, title, titlePhoto, titlePhotoImageSize, categoryId) {

    /**
     * Fixed to MIX_IMAGE. Unlike the create request, the content list here may be null.
     */
    override val articleType = ArticleType.MIX_IMAGE
}
