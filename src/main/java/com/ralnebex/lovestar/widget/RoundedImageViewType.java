package com.ralnebex.lovestar.widget;

/**
 * Declaration order fixes ordinal(): GENERAL is 0 and TAP_TO_LOAD is 1.
 */
public enum RoundedImageViewType {
    /**
     * 最普通的加载头像的type
     */
    GENERAL,
    /**
     * 当头像加载失败的时候, 才显示一个可点击重新加载图片的类型, 不然就不可像
     */
    TAP_TO_LOAD
}
