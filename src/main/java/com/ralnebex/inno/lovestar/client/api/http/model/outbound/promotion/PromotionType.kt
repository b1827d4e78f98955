/*
 * Lists the promotion placement kinds, each with a fixed int code, and from turns a code back into
 * its constant.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion

import kotlin.jvm.JvmStatic

/**
 * 投放类型
 */
enum class PromotionType(val value: Int) {
    UNKNOWN(0),         // 未知

    NAVIGATION(1),      // 导航栏

    OFFICIAL(2),        // 精选

    SPLASH(3),          // 开屏

    HOME_PAGE_WINDOWS(4),    // 首页窗口

    HOME_PAGE_SQUARE(5),    // 首页动态

    ARTICLE(6),         // 帖子

    GAME_PAGER(7)// 游戏
    ;

    companion object {
        /**
         * JvmStatic lets Java callers write PromotionType.from directly. The lookup scans
         * values(), and an unmatched code such as 8 or -1 yields UNKNOWN rather than throwing.
         */
        @JvmStatic
        fun from(value: Int) : PromotionType {
            var type = UNKNOWN
            for (promotionType in values()) {
                if (value == promotionType.value) {
                    type = promotionType
                    break
                }
            }
            return type
        }
    }
}
