/*
 * Defines two negative article category ids as shared integer constants: -1 for recommend, -2 for
 * video.
 */
package com.ralnebex.inno.lovestar.client.common.util;

/**
 *常量
 *
 */
public class Constants {
    // ~ Static fields/initializers
    // ============================================================================================

    public static final int RECOMMEND_ARTICLE_CATEGORY_ID = -1;
    public static final int VIDEO_ARTICLE_CATEGORY_ID = -2;
}
