/*
 * Immutable promotion record with its ad category, advertiser type, URLs, referrer, avatar and a
 * download flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

class FingerKissPromotion(
    val id: Long,
    val adType: ADType,
    val advertiserType: AdvertiserType,
    val linkUrl: String,
    val imageUrl: String,
    val bigImageUrl: String,
    val httpRefer: String,
    val gameAvatar: String,
    val isEnableDownload: Boolean
) {
    /**
     * Uses the same codes as SystemPromotion.ADType but is a separate type, so values must be
     * converted by code rather than assigned across.
     */
    enum class ADType(val value: Int) {
        UNKNOWN(0),

        //商业广告
        COMMERCE(1),

        //品牌广告
        BRAND(2);

        companion object {
            /**
             * Any code outside 0 to 2 decodes to UNKNOWN. For example, from(5) returns UNKNOWN.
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
}
