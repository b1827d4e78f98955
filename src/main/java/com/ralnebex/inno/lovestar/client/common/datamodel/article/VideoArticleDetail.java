/*
 * Detail view of a video article. The shared detail data (author, counts, review status, elite
 * replies, extra text and the deleted flag) lives in AbstractArticleDetail, while the video body
 * is carried as a single VideoArticleContentElement. getArticleType returns VIDEO, matching the
 * list-level VideoArticle.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.google.common.collect.ImmutableList;
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

/**
 * An article detail of video.
 */
public final class VideoArticleDetail extends AbstractArticleDetail {

    /**
     * Not final, but assigned only by the constructor, since nothing else in this class writes it;
     * it is null only if null was passed in.
     */
    private VideoArticleContentElement videoArticleContentElement;

    public VideoArticleDetail(final long id,
                              final long userId,
                              final String nickname,
                              final String authorLevel,
                              final String title,
                              final ImageSize avatarSize,
                              final String avatarUrl,

                              final int commentCount,
                              final int likeCount,
                              final int viewCount,
                              final boolean liked,
                              final long createTime,
                              final String summary,
                              final long updateTime,
                              final VideoArticleContentElement videoArticleContentElement,
                              final ImmutableList<ArticleEliteReply> eliteReplies,
                              final ArticleReviewStatus reviewStatus,
                              final String extra,
                              final boolean deleted) {
        // Every parameter except the content element is forwarded in declaration order; the
        // content element is kept here because this call does not pass it on.
        super(id,
                userId,
                nickname,
                authorLevel,
                title,
                avatarSize,
                avatarUrl,
                commentCount,
                likeCount,
                viewCount,
                liked,
                createTime,
                summary,
                updateTime,
                eliteReplies,
                reviewStatus,
                extra,
                deleted);
        this.videoArticleContentElement = videoArticleContentElement;
    }

    @Override
    public ArticleType getArticleType() {
        return ArticleType.VIDEO;
    }

    public VideoArticleContentElement getVideoArticleContentElement() {
        return videoArticleContentElement;
    }
}
