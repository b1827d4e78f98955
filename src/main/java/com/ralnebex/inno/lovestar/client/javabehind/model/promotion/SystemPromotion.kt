/*
 * Immutable description of one system promotion, covering its timing, ad and advertiser category,
 * display mode, images, link and mini-program data. Four nested enums decode Int codes, and each
 * uses the same from() scan that falls back to UNKNOWN instead of throwing, so an unrecognised
 * code never stops construction. Nothing here ties directionType MINI_PROGRAM to a non-null
 * miniProgram, so callers must check both.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

class SystemPromotion(
    val id: Long,
    val title: String,
    val eventType: EventType,
    val adType: ADType,
    val advertiserType: AdvertiserType,
    val timeStamp: Long,
    val expiredTime: Long,
    val isVipShow: Boolean,


    val splashShowType: SplashShowType,
    val linkUrl: String,
    val imageUrl: String,
    val bigImageUrl: String,
    val isEnableThreeDaysShow: Boolean,

    val httpRefer: String,
    val gameAvatar: String,
    val isEnableDownload: Boolean,

    val directionType: DirectionType,
    val miniProgram: MiniProgram?
) {
    /**
     * Valid codes run from 0 to 4, and any other code decodes to UNKNOWN.
     */
    enum class EventType(val value: Int) {
        UNKNOWN(0),

        //普通节日
        EVENT(1),

        //开屏广告
        AD(2),

        //游戏推广
        GAME(3),

        //产品营销
        PRODUCT(4);

        companion object {
            /**
             * Scans in declaration order. For example, from(3) returns GAME and from(9) returns
             * UNKNOWN.
             */
            fun from(value: Int) = run {
                var type = UNKNOWN
                for (e in values()) {
                    if (value == e.value) {
                        type = e
                        break
                    }
                }
                type
            }
        }
    }

    /**
     * Has the same codes as FingerKissPromotion.ADType but is a distinct type, so the two cannot
     * be assigned to each other.
     */
    enum class ADType(val value: Int) {
        UNKNOWN(0),

        //商业广告
        COMMERCE(1),

        //品牌广告
        BRAND(2);

        companion object {
            fun from(value: Int) = run {
                var type = UNKNOWN
                for (e in values()) {
                    if (value == e.value) {
                        type = e
                        break
                    }
                }
                type
            }
        }
    }

    /**
     * Code 1 decodes to BOTTOM and code 2 to FULL, while 0 and any unmapped code give UNKNOWN.
     */
    enum class SplashShowType(val value: Int) {
        UNKNOWN(0), BOTTOM(1), FULL(2);

        companion object {
            fun from(value: Int) = run {
                var type = UNKNOWN
                for (e in values()) {
                    if (value == e.value) {
                        type = e
                        break
                    }
                }
                type
            }
        }
    }

    /**
     * Chooses between the WEB and MINI_PROGRAM targets. For example, from(2) returns MINI_PROGRAM
     * and from(0) returns UNKNOWN.
     */
    enum class DirectionType(val value: Int) {
        UNKNOWN(0), WEB(1), MINI_PROGRAM(2);

        companion object {
            fun from(value: Int) = run {
                var type = UNKNOWN
                for (e in values()) {
                    if (value == e.value) {
                        type = e
                        break
                    }
                }
                type
            }
        }
    }
}
