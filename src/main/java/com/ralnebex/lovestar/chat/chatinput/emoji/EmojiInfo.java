/*
 * Immutable record of an emoji's image resource, its page and whether it comes from the system
 * set.
 */
package com.ralnebex.lovestar.chat.chatinput.emoji;

public class EmojiInfo {
    public final int resId;
    public final int page;
    public final boolean isSystemEmoji; //是否为系统自带带emoji
    public EmojiInfo(int resId, int page, boolean isSystemEmoji) {
        this.resId = resId;
        this.page = page;
        this.isSystemEmoji = isSystemEmoji;
    }
}
