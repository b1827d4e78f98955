/*
 * The detail form of a MIX_IMAGE article. It passes the shared detail fields to its superclass and
 * adds an ordered list of content elements and a description.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.google.common.collect.ImmutableList;
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

public final class MixImageArticleDetail extends AbstractArticleDetail {
    /**
     * Not final, but only assigned in the constructor. Because it is an ImmutableList, callers
     * cannot change it through the getter.
     */
    private ImmutableList<ImageMixArticleContentElement> contentElements;

    private String description;

    public MixImageArticleDetail(long id, long authorId, String authorAvatarUrlExPfx, String nickname,
                                 String title, ImageSize imageSize, String coverImageUrlExPfx, int viewCount,
                                 int likeCount, int totalReplyCount, boolean isLiked, long timestamp, String uuid,
                                 long articleCategoryId, ImmutableList<ImageMixArticleContentElement> contentElements,
                                 String description, ImmutableList<ArticleEliteReply> eliteReplies,
                                 ArticleReviewStatus reviewStatus, String reviewRejectReason,
                                 boolean isSendFailed) {
        // Arguments are forwarded to the superclass in its own order. Only contentElements and
        // description are kept in this class.
        super(id, authorId, authorAvatarUrlExPfx, nickname, title, imageSize, coverImageUrlExPfx, viewCount, likeCount,
                totalReplyCount, isLiked, timestamp, uuid, articleCategoryId, eliteReplies, reviewStatus,
                reviewRejectReason, isSendFailed);
        this.contentElements = contentElements;
        this.description = description;
    }

    @Override
    public ArticleType getArticleType() {
        // The type is fixed here, so every instance reports MIX_IMAGE.
        return ArticleType.MIX_IMAGE;
    }

    public ImmutableList<ImageMixArticleContentElement> getContentElements() {
        return contentElements;
    }

    public String getDescription() {
        return description;
    }
}
