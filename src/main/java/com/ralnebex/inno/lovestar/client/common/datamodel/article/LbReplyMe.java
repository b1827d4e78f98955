/*
 * An immutable record that joins an article's details (author, title, cover, type) with the reply
 * made to it (replier, text, time, quoted reply). Its natural order uses the reply time and puts
 * newer replies first.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType;
import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;

public class LbReplyMe extends IdContainerImpl implements Comparable<LbReplyMe> {
    private final long authorId;

    private final long replyTimestamp;

    private final String replyUserNickname;

    private final String replyUserAvatarUrlExPfx;

    private final String replyTxt;

    /**
     * Kept separately from the id passed to the superclass.
     */
    private final long replyId;

    private final String coverImageUrl;

    private final ImageSize imageSize;

    private final long replyUserId;

    private final String title;

    private final ArticleReferReply referReply;

    private final ArticleType articleType;

    /**
     * The parameter order differs from the field order: coverImageUrl comes second and replyUserId
     * precedes the nickname. Callers must pass arguments in exactly this order, because several
     * adjacent parameters share a type.
     */
    public LbReplyMe(long id, String coverImageUrl, long authorId, long replyUserId, String replyUserNickname,
                     String title, long replyTimestamp, String replyUserAvatarUrlExPfx, ImageSize imageSize,
                     String replyTxt, long replyId, ArticleReferReply referReply, ArticleType articleType) {
        super(id);
        this.authorId = authorId;
        this.coverImageUrl = coverImageUrl;
        this.replyUserId = replyUserId;
        this.replyUserNickname = replyUserNickname;
        this.title = title;
        this.replyTimestamp = replyTimestamp;
        this.replyUserAvatarUrlExPfx = replyUserAvatarUrlExPfx;
        this.imageSize = imageSize;
        this.replyTxt = replyTxt;
        this.replyId = replyId;
        this.referReply = referReply;
        this.articleType = articleType;
    }

    @Override
    public int compareTo(LbReplyMe replyMe) {
        long thisTimeStamp = this.getReplyTimestamp();
        long otherTimeStamp = replyMe.getReplyTimestamp();
        if (thisTimeStamp == otherTimeStamp) {
            return 0;
        }
        // Uses reply time, not article time: 900 versus 400 returns -1, so the newer reply sorts
        // first.
        return thisTimeStamp > otherTimeStamp ? -1 : 1;
    }

    public ArticleType getArticleType() {
        return articleType;
    }

    /**
     * 文章作者ID
     * @return
     */
    public long getAuthorId() {
        return authorId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    /**
     * Returns the same field as getReplyNickname.
     */
    public String getNickname() {
        return replyUserNickname;
    }

    /**
     * Wraps the stored reference, so a null quoted reply reads as absent instead of null.
     */
    public Optional<ArticleReferReply> getReferReply() {
        return Optional.fromNullable(referReply);
    }

    public String getReplyAvatarUrlExPfx() {
        return replyUserAvatarUrlExPfx;
    }

    public long getReplyId() {
        return replyId;
    }

    public String getReplyNickname() {
        return replyUserNickname;
    }

    /**
     * 回复时间,用于展示和排序
     * @return
     */
    public long getReplyTimestamp() {
        return replyTimestamp;
    }

    public String getReplyTxt() {
        return replyTxt;
    }

    public long getReplyUserId() {
        return replyUserId;
    }


    public String getTitle() {
        return title;
    }
}
