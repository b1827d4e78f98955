/*
 * Base for article-creation requests: holds the title, cover photo URL and size, and category id
 * that every subclass passes up.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * 创建各种动态公用数据
 */
abstract class HttpOutboundCreateArticlePacketData(
    /**
     * 文章标题
     */
    val title: String,
    /**
     * 封面图片url
     */
    val titlePhoto: String,
    /**
     * 封面图片尺寸
     */
    val titlePhotoImageSize: ImageSize,
    /**
     * 分类id
     */
    val categoryId: Long
) {
    /**
     * Each subclass sets this to name the kind of article.
     */
    abstract val articleType : ArticleType
}
