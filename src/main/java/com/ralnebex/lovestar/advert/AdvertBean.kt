/*
 * Lists the advert slot types, each with the integer code used to look it up.
 */
package com.ralnebex.lovestar.advert

object AdvertBean {

    enum class AdvertType(val type: Int) {
        INFORMATION_AD(1),//资讯
        OPENNING_AD(2),//开屏
        BANNER_AD(3),//banner
        INSERT_AD(4),//插屏
        REWARD_AD(5),//激励视频
        FULLSCREEN_AD(6),//全屏
        DRAW_AD(7),//信息流
        PERSONAL_AD(8);//个人中心广告位

        companion object {
            fun from(type: Int): AdvertType {
                // An unknown code does not throw an error and falls back to INFORMATION_AD, so
                // from(99) returns INFORMATION_AD.
                return values().find { it.type == type } ?: INFORMATION_AD
            }
        }
    }
}
