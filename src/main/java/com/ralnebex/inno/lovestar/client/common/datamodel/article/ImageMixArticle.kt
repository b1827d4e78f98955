/*
 * Article variant whose author, title, cover, image size and display mode may be null. It passes
 * these to Article in that constructor's order, adds an imageCount, and reports MIX_IMAGE as its
 * type.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

class ImageMixArticle(
    id: Long,
    authorAvatarUrlExPfx: String?,
    authorId: Long,
    nickname: String?,
    title: String?,
    timestamp: Long,
    coverImageUrlExPfx: String?,
    imageSize: ImageSize?,
    viewCount: Int,
    likeCount: Int,
    totalReplyCount: Int,
    isLiked: Boolean,
    reviewStatus: ArticleReviewStatus,
    reviewRejectReason: String?,
    articleCategoryId: Long,
    val imageCount: Int,
    displayMode: DisplayMode?
): Article(
    id,
    authorAvatarUrlExPfx,
    authorId,
    nickname,
    title,
    timestamp,
    coverImageUrlExPfx,
    imageSize,
    viewCount,
    likeCount,
    totalReplyCount,
    isLiked,
    reviewStatus,
    reviewRejectReason,
    articleCategoryId,
    displayMode
) {
    /**
     * Article declares the type as a function, so this overrides a method returning a constant,
     * unlike the property on AbstractArticleDetail.
     */
    override fun getArticleType(): ArticleType = ArticleType.MIX_IMAGE
}
