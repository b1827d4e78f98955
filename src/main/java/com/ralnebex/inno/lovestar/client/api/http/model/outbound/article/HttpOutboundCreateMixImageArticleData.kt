/*
 * Request for creating an image-set article: forwards the shared fields to the base and adds a
 * required list of image content elements plus an optional description.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticleContentElement
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 创建图集动态
 */
class HttpOutboundCreateMixImageArticleData(
    title: String,
    titlePhoto: String,
    titlePhotoImageSize: ImageSize,
    categoryId: Long,
    /**
     * 文章内容
     */
    val mixImageContent: List<ImageMixArticleContentElement>,
    /**
     * 描述
     */
    val description: String?
) : HttpOutboundCreateArticlePacketData(title, titlePhoto, titlePhotoImageSize, categoryId) {

    /**
     * Fixed to MIX_IMAGE regardless of the content passed in.
     */
    override val articleType = ArticleType.MIX_IMAGE
}
