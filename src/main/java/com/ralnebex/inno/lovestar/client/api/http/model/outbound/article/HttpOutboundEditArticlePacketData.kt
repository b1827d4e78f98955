/*
 * Base for article-edit requests: the article, author and category ids are required, while the
 * title, cover URL and cover size are nullable.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 编辑动态公用数据
 */
abstract class HttpOutboundEditArticlePacketData(
    /**
     * 文章ID
     */
    val articleId: Long,
    /**
     * 作者ID
     */
    val authorId: Long,
    /**
     * 文章标题
     */
    val title: String?,
    /**
     * 封面图片URL
     */
    val titlePhoto: String?,
    /**
     * 封面图片尺寸
     */
    val titlePhotoImageSize: ImageSize?,
    /**
     * 分类id
     */
    val categoryId: Long
) {
    /**
     * Subclasses fix this to the kind of the edited article.
     */
    abstract val articleType : ArticleType
}
