/*
 * Request for creating a video article: forwards the shared fields to the base and adds a required
 * list of video content elements.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticleContentElement
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 创建视频动态
 */
class HttpOutboundCreateVideoArticleData(
    title: String,
    titlePhoto: String,
    titlePhotoImageSize: ImageSize,
    categoryId: Long,
    /**
     * 文章内容
     */
    val videoContents: List<VideoArticleContentElement>
) : HttpOutboundCreateArticlePacketData(title, titlePhoto, titlePhotoImageSize, categoryId) {

    /**
     * Fixed to VIDEO, so the type always matches this class.
     */
    override val articleType = ArticleType.VIDEO
}
