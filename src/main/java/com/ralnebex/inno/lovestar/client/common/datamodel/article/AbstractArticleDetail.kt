/*
 * Shared base for full article detail records. It carries author info, counters, like state,
 * review outcome and the optional elite replies. The id goes to IdContainerImpl, and each subclass
 * must state its own ArticleType.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

abstract class AbstractArticleDetail(
    id: Long,
    val authorId: Long,
    val nickname: String,
    val title: String,
    val titlePhoto: String,
    val imageSize: ImageSize,
    val authorAvatarUrlExPfx: String,
    val viewCount: Int,
    val likeCount: Int,
    val totalReplyCount: Int,
    val isLiked: Boolean,
    val timestamp: Long,
    val hash: String,
    val articleCategoryId: Long,
    val replies: List<ArticleEliteReply>?,
    val reviewStatus: ArticleReviewStatus,
    val reviewRejectReason: String?,
    val isCanNotBlacklist: Boolean,
) : IdContainerImpl(id) {
    /**
     * Concrete details fix this to a constant; for example, CommonArticleDetail always returns
     * ARTICLE.
     */
    abstract val articleType: ArticleType
}
