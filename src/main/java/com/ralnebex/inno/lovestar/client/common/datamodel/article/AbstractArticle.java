/*
 * Base for article list entries, holding the author, title, creation time, cover image, counts,
 * review state and display mode. Most fields are final and set once in the constructor. Only the
 * send-failed flag and the uuid change afterwards, through their setters. Subclasses supply the
 * article type.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

public abstract class AbstractArticle extends IdContainerImpl {
        private final long authorId;
        private final String authorAvatarUrlExPfx;
        private final String nickname;
        private final String title;
        private final long timestamp;
        private final String coverImageUrlExPfx;
        private final ImageSize imageSize;
        private final int viewCount;
        private final int likeCount;
        private final int totalReplyCount;
        private final boolean isLiked;
        /**
         * Not final, but in this class it is only assigned in the constructor.
         */
        private ArticleReviewStatus reviewStatus;
        private String reviewRejectReason;
        private final long articleCategoryId;
        private final DisplayMode displayMode;
        /**
         * Local client-side state, not taken from the constructor; starts false and changes only
         * through setSendFailed.
         */
        private boolean isSendFailed = false;
        /**
         * Starts as an empty string rather than null and is set only through setUUID.
         */
        private String uuid = "";

        /**
         * The parameter order differs from the field order: avatar comes before authorId, and
         * timeStamp and coverImageUrl fill timestamp and coverImageUrlExPfx. Callers must pass
         * arguments in exactly this order, because several adjacent parameters share a type.
         */
        public AbstractArticle(long id, String authorAvatarUrlExPfx, long authorId, String nickname, String title,
                               long timeStamp, String coverImageUrl, ImageSize imageSize, int viewCount, int likeCount,
                               int totalReplyCount, boolean isLiked, ArticleReviewStatus reviewStatus,
                               String reviewRejectReason, long articleCategoryId, DisplayMode displayMode) {
            super(id);
            this.authorId = authorId;
            this.authorAvatarUrlExPfx = authorAvatarUrlExPfx;
            this.nickname = nickname;
            this.title = title;
            this.timestamp = timeStamp;
            this.coverImageUrlExPfx = coverImageUrl;
            this.imageSize = imageSize;
            this.viewCount = viewCount;
            this.likeCount = likeCount;
            this.totalReplyCount = totalReplyCount;
            this.isLiked = isLiked;
            this.reviewStatus = reviewStatus;
            this.reviewRejectReason = reviewRejectReason;
            this.articleCategoryId = articleCategoryId;
            this.displayMode = displayMode;
        }

        public long getArticleCategoryId() {
            return articleCategoryId;
        }

        /**
         * Each subclass returns a fixed type; Article returns ARTICLE.
         */
        public abstract ArticleType getArticleType();

        public String getAuthorAvatarUrlExPfx() {
            return authorAvatarUrlExPfx;
        }

        /**
         * 作者ID
         * @return
         */
        public long getAuthorId() {
            return authorId;
        }

        /**
         * 文章标题
         * @return
         */
        public String getTitle() {
            return title;
        }

        public String getCoverImageUrlExPfx() {
            return coverImageUrlExPfx;
        }

        public DisplayMode getDisplayMode() {
            return displayMode;
        }

        /**
         * 封面图尺寸
         * @return
         */
        public ImageSize getImageSize() {
            return imageSize;
        }

        /**
         * Named getIsSendFailed rather than isSendFailed; callers use this exact name.
         */
        public boolean getIsSendFailed() {
            return isSendFailed;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReviewRejectReason() {
            return reviewRejectReason;
        }

        public ArticleReviewStatus getReviewStatus() {
            return reviewStatus;
        }

        /**
         * 文章的创建时间,用于展示和排序
         * @return
         */
        public long getTimestamp() {
            return timestamp;
        }

        public int getTotalReplyCount() {
            return totalReplyCount;
        }

        public String getUUID() {
            return uuid;
        }

        /**
         * No null or format check; the value replaces the empty default as given.
         */
        public void setUUID(String uuid) {
            this.uuid = uuid;
        }

        public int getViewCount() {
            return viewCount;
        }

        public boolean isLiked() {
            return isLiked;
        }

        public void setSendFailed(boolean sendFailed) {
            this.isSendFailed = sendFailed;
        }
    }
