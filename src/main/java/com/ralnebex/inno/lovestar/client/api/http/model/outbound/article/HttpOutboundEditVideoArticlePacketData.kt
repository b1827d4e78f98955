/*
 * Request for editing a video article: forwards the ids, the nullable title and cover fields and
 * the category to the base, and adds an optional list of video content elements.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticleContentElement
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 编辑视频动态
 */
class HttpOutboundEditVideoArticlePacketData(
        articleId: Long,
        authorId: Long,
        title: String?,
        titlePhoto: String?,
        titlePhotoImageSize: ImageSize?,
        categoryId: Long,
        /**
         * 文章内容
         */
        val videoContents: List<VideoArticleContentElement>?
) : HttpOutboundEditArticlePacketData(articleId, authorId, title, titlePhoto, titlePhotoImageSize, categoryId) {

    /**
     * Fixed to VIDEO. Unlike the create request, the video list here may be null.
     */
    override val articleType = ArticleType.VIDEO
}
