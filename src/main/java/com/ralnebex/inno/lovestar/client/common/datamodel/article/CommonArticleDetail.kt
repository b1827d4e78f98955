/*
 * Concrete article detail that adds ordered content elements and a display mode. It forwards every
 * other argument positionally to AbstractArticleDetail.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * Parameter order differs from the base: articleContentElements sits between articleCategoryId and
 * replies, and canNotBlacklist feeds isCanNotBlacklist. Positional callers must follow this list.
 */
class CommonArticleDetail(
    id: Long,
    authorId: Long,
    nickname: String,
    title: String,
    titlePhoto: String,
    imageSize: ImageSize,
    authorAvatarUrlExPfx: String,
    viewCount: Int,
    likeCount: Int,
    totalReplyCount: Int,
    isLiked: Boolean,
    timestamp: Long,
    hash: String,
    articleCategoryId: Long,
    val articleContentElements: List<LbDonutArticleContentElement>,
    replies: List<ArticleEliteReply>?,
    reviewStatus: ArticleReviewStatus,
    reviewRejectReason: String?,
    val displayMode: DisplayMode,
    canNotBlacklist: Boolean
): AbstractArticleDetail(
    id,
    authorId,
    nickname,
    title,
    titlePhoto,
    imageSize,
    authorAvatarUrlExPfx,
    viewCount,
    likeCount,
    totalReplyCount,
    isLiked,
    timestamp,
    hash,
    articleCategoryId,
    replies,
    reviewStatus,
    reviewRejectReason,
    canNotBlacklist
) {
    /**
     * This is fixed per class, so every instance reports ARTICLE whatever its content elements or
     * display mode.
     */
    override val articleType: ArticleType = ArticleType.ARTICLE
}
