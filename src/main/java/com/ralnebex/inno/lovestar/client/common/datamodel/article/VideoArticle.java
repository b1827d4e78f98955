/*
 * Immutable video article that adds a video URL, a duration, a thumbnail and a video shot string
 * to the common article data held by AbstractArticle. It reports its type as VIDEO, so code that
 * handles mixed article lists can branch on getArticleType.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

/**
 * 一个视频文章对象。
 */
public final class VideoArticle extends AbstractArticle {

    private final String videoUrl;
    private final int duration;
    private final String thumbnail;
    private final String videoShot;

    public VideoArticle(final long id,
                        final long userId,
                        final String title,
                        final String nickname,
                        final String summary,
                        final String avatarUrl,
                        final ImageSize avatarSize,
                        final int likeCount,
                        final int commentCount,
                        final int viewCount,
                        final boolean liked,
                        long createTime,
                        final ArticleReviewStatus status,
                        String content,
                        String videoUrl,
                        int duration,
                        String thumbnail,
                        long updateTime,
                        String videoShot,
                        DisplayMode displayMode) {
        // Arguments go to AbstractArticle in that constructor's order, not this one's: nickname
        // comes before userId and createTime follows summary. Adding or reordering a parameter
        // therefore means checking both signatures. The four video fields are stored as given,
        // null included.
        super(id, nickname, userId, title, summary,
                createTime, avatarUrl, avatarSize, likeCount, commentCount, viewCount,
                liked, status, content, updateTime, displayMode);
        this.videoUrl = videoUrl;
        this.duration = duration;
        this.thumbnail = thumbnail;
        this.videoShot = videoShot;
    }

    @Override
    public ArticleType getArticleType() {
        return ArticleType.VIDEO;
    }

    public int getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoShot() {
        return videoShot;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

}
