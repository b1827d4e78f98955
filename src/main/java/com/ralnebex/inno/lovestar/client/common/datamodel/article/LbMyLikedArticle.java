/*
 * An immutable summary of a liked article: author, title, cover image, size, time and article
 * type. It defines no ordering.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

public class LbMyLikedArticle extends IdContainerImpl {
    private final long authorId;
    private final String title;
    private final String coverImgUrlExPfx;
    private final ImageSize imageSize;
    private final long timestamp;
    private final ArticleType articleType;


    /**
     * The article type is passed in, unlike AbstractArticle subclasses, which fix it in code.
     */
    public LbMyLikedArticle(long id, long authorId, String title, String coverImgUrlExPfx, ImageSize imageSize,
                            long timestamp, ArticleType articleType) {
        super(id);
        this.authorId = authorId;
        this.title = title;
        this.coverImgUrlExPfx = coverImgUrlExPfx;
        this.imageSize = imageSize;
        this.timestamp = timestamp;
        this.articleType = articleType;
    }

    public ArticleType getArticleType() {
        return articleType;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getCoverImgUrlExPfx() {
        return coverImgUrlExPfx;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }
}
