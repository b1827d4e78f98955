/*
 * Carries the content of a bubble share: a content type, a title, a body and a redirect address.
 * All of these are fixed in the constructor and stored without checks.
 */
package com.ralnebex.lovestar.share.webjs.modle.share.content;

/**
 * 类名：ShareContentOfBubbleImpl
 *
 */

public class ShareContentOfBubbleImpl extends ShareContent {

    public enum BubbleContentType{
        TXT(0), LINK(1);

        private final int contentType;

        BubbleContentType(int contentType) {
            this.contentType = contentType;
        }

        public int getContentType() {
            return contentType;
        }

        /**
         * Scans the values in declaration order and falls back to TXT for any other code. For
         * example, from(1) gives LINK, while from(-1) and from(5) both give TXT.
         */
        public static BubbleContentType from(int type) {
            for (BubbleContentType contentType : BubbleContentType.values()) {
                if (contentType.getContentType() == type) {
                    return contentType;
                }
            }
            return TXT;
        }
    }

    private BubbleContentType bubbleContentType;
    private String bubbleTitle;
    private String bubbleContent;
    private String bubbleRedirectUrl;

    public ShareContentOfBubbleImpl(BubbleContentType bubbleContentType, String bubbleTitle, String bubbleContent, String bubbleRedirectUrl) {
        this.bubbleContentType = bubbleContentType;
        this.bubbleTitle = bubbleTitle;
        this.bubbleContent = bubbleContent;
        this.bubbleRedirectUrl = bubbleRedirectUrl;
    }

    /**
     * Returns BUBBLE whatever the bubble content type, so callers can tell the two content classes
     * apart through the base type.
     */
    @Override
    public ShareFormType getShareFormType() {
        return ShareFormType.BUBBLE;
    }

    public BubbleContentType getBubbleContentType() {
        return bubbleContentType;
    }

    public String getBubbleTitle() {
        return bubbleTitle;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public String getBubbleRedirectUrl() {
        return bubbleRedirectUrl;
    }

}
