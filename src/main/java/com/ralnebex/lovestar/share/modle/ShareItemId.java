/*
 * Catalogue of share and action targets for share panels. Each constant pairs a numeric platform
 * id with an icon drawable and two label string resources, one for the horizontal layout and one
 * for the vertical layout. Platform icons come from the share module's R class, while app-specific
 * entries use the app's R. from maps a stored id back to its constant.
 */
package com.ralnebex.lovestar.share.modle;

import com.ralnebex.lovestar.share.R;

public enum ShareItemId {
    /**
     * Ids run from 0 to 10 in declaration order and each is unique, which from relies on to find a
     * single match.
     */
    QZone(0, R.drawable.ssdk_oks_classic_qzone, com.ralnebex.lovestar.R.string.qzone_invite,
            com.ralnebex.lovestar.R.string.vertical_qzone_invite),
    QQ(1, R.drawable.ssdk_oks_classic_qq, com.ralnebex.lovestar.R.string.qq_invite,
            com.ralnebex.lovestar.R.string.vertical_qq_invite),
    WeChatMoments(2, R.drawable.ssdk_oks_classic_wechatmoments, com.ralnebex.lovestar.R.string.friend_around_invite,
            com.ralnebex.lovestar.R.string.vertical_moment_invite),
    WeChat(3, R.drawable.ssdk_oks_classic_wechat, com.ralnebex.lovestar.R.string.wechat_invite,
            com.ralnebex.lovestar.R.string.vertical_wechat_invite),
    /**
     * COPY_LINK, System and the two donut entries use the same string for both orientations.
     */
    COPY_LINK(4, com.ralnebex.lovestar.R.drawable.share_copy_link, com.ralnebex.lovestar.R.string.copy_link,
            com.ralnebex.lovestar.R.string.copy_link),
    CHAT_ROOM(5, com.ralnebex.lovestar.R.drawable.share_to_chat_room,
            com.ralnebex.lovestar.R.string.share_to_chat_room, com.ralnebex.lovestar.R.string.vertical_lover_invite),
    DOU_YIN(6, R.drawable.ssdk_oks_classic_douyin, com.ralnebex.lovestar.R.string.douyin_invite,
            com.ralnebex.lovestar.R.string.vertical_douyin_invite),
    WeiBo(7, R.drawable.ssdk_oks_classic_sinaweibo, com.ralnebex.lovestar.R.string.weibo_invite,
            com.ralnebex.lovestar.R.string.vertical_weibo_invite),
    System(8, com.ralnebex.lovestar.R.drawable.share_more, com.ralnebex.lovestar.R.string.more,
            com.ralnebex.lovestar.R.string.more),
    BlacklistDonut(9, com.ralnebex.lovestar.R.drawable.donut_blacklist,
            com.ralnebex.lovestar.R.string.blacklist_donut, com.ralnebex.lovestar.R.string.blacklist_donut),
    ReportDonut(10, com.ralnebex.lovestar.R.drawable.donut_report, com.ralnebex.lovestar.R.string.report_donut,
            com.ralnebex.lovestar.R.string.report_donut);

    private final int platformId;
    private final int drawable;
    private final int horizontalName;
    private final int verticalName;

    ShareItemId(int platformId, int drawable, int horizontalName, int verticalName) {
        this.platformId = platformId;
        this.drawable = drawable;
        this.horizontalName = horizontalName;
        this.verticalName = verticalName;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getDrawable() {
        return drawable;
    }

    public int getHorizontalName() {
        return horizontalName;
    }

    public int getVerticalName() {
        return verticalName;
    }

    /**
     * Linear scan over values(): from(5) returns CHAT_ROOM, while an id with no match, such as 42
     * or -1, falls back to WeChat instead of returning null.
     */
    public static ShareItemId from(int val) {
        for (ShareItemId e: values()) {
            if (e.getPlatformId() == val) {
                return e;
            }
        }
        return WeChat;
    }
}
