/*
 * Base type for share content, where each subclass reports whether it is an image share or a
 * bubble share.
 */
package com.ralnebex.lovestar.share.webjs.modle.share.content;

/**
 * 类名：ShareContent
 *
 */

public abstract class ShareContent {

    public enum ShareFormType{
        IMAGE(0), BUBBLE(1);

        private final int shareFormType;
        ShareFormType(int shareFormType) {
            this.shareFormType = shareFormType;
        }

        /**
         * Any code other than 0 or 1 falls back to BUBBLE. For example, from(0) gives IMAGE, while
         * from(7) gives BUBBLE.
         */
        public static ShareFormType from(int type) {
            for (ShareFormType configType : ShareFormType.values()) {
                if (configType.getShareFormType() == type) {
                    return configType;
                }
            }
            return BUBBLE;
        }

        public int getShareFormType() {
            return shareFormType;
        }
    }
    /**
     * 返回当前分享的类型
     * @return ShareFormType
     */
    public abstract ShareFormType getShareFormType();

}
