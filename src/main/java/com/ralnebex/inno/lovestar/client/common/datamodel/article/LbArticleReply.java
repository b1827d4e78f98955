/*
 * An immutable reply to an article, holding the sender, text, time, like state and a quoted reply.
 * Its natural order puts newer replies first.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article;

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl;

public final class LbArticleReply extends IdContainerImpl implements Comparable<LbArticleReply> {
    private final long senderId;
    private final String nickname;
    private final String avatarUrlExPfx;
    private final String commentText;
    private final long timestamp;
    private final boolean isAuthor;
    private final int likeCount;
    private final boolean isLiked;
    /**
     * Stored without a null check and returned as given by getReferReply, not wrapped in Optional
     * as LbReplyMe does.
     */
    private final ArticleReferReply referReply;

    public LbArticleReply(long id, long senderId, String nickname, String avatarUrlExPfx, String commentText,
                          long timestamp, boolean isAuthor, int likeCount, boolean isLiked,
                          ArticleReferReply referReply) {
        super(id);
        this.senderId = senderId;
        this.nickname = nickname;
        this.avatarUrlExPfx = avatarUrlExPfx;
        this.commentText = commentText;
        this.timestamp = timestamp;
        this.isAuthor = isAuthor;
        this.likeCount = likeCount;
        this.isLiked = isLiked;
        this.referReply = referReply;
    }

    @Override
    public int compareTo(LbArticleReply reply) {
        long thisTimeStamp = this.getTimestamp();
        long otherTimeStamp = reply.getTimestamp();
        if (thisTimeStamp == otherTimeStamp) {
            return 0;
        }
        // Newest first: reply times 500 versus 300 give -1, placing this reply first. Equal times
        // give 0.
        return thisTimeStamp > otherTimeStamp ? -1 : 1;
    }

    public String getAvatarUrlExPfx() {
        return avatarUrlExPfx;
    }

    public String getCommentText() {
        return commentText;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getNickname() {
        return nickname;
    }

    public ArticleReferReply getReferReply() {
        return referReply;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Read from the constructor flag; nothing here compares senderId with an author id.
     */
    public boolean isAuthor() {
        return isAuthor;
    }

    public boolean isLiked() {
        return isLiked;
    }
}
