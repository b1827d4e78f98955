/*
 * The plain ARTICLE kind of article, with a natural order that sorts newer timestamps first.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

public class Article extends AbstractArticle implements Comparable<Article> {
        public Article(long id, String authorAvatarUrlExPfx, long authorId, String nickname, String title, long timeStamp,
                       String coverImageUrl, ImageSize imageSize, int viewCount, int likeCount, int totalReplyCount,
                       boolean isLiked, ArticleReviewStatus reviewStatus, String reviewRejectReason, long articleCategoryId,
                       DisplayMode displayMode) {
            super(id, authorAvatarUrlExPfx, authorId, nickname, title, timeStamp, coverImageUrl, imageSize, viewCount,
                    likeCount, totalReplyCount, isLiked, reviewStatus, reviewRejectReason, articleCategoryId, displayMode);
        }

        @Override
        public int compareTo(Article article) {
            final long thisTimeStamp = this.getTimestamp();
            final long otherTimeStamp = article.getTimestamp();
            if (thisTimeStamp == otherTimeStamp) {
                return 0;
            }
            // Newest first: a timestamp of 200 against 100 returns -1, so the newer item sorts
            // ahead. Comparing values rather than subtracting keeps the sign right for any long.
            // Equal timestamps give 0 whatever the ids.
            return thisTimeStamp > otherTimeStamp ? -1 : 1;
        }

        @Override
        public ArticleType getArticleType() {
            // The type is fixed here rather than passed in as a constructor argument.
            return ArticleType.ARTICLE;
        }
    }
