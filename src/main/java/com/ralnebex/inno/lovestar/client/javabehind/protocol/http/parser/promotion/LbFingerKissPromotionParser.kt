/*
 * Builds the three finger kiss models from their JSON objects: the promotion itself, its comment
 * and its bonus. The methods share no state and can be called in any order.
 * HttpInboundGetFingerKissPromotionPacketDataParser calls one of them for each sibling object of a
 * response. Each method is @JvmStatic, so Java code can call it on the class without the object
 * instance.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.AdvertiserType
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.FingerKissPromotion
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionBonus
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionComment

object LbFingerKissPromotionParser {
    private const val ID = "id"
    /**
     * The keys from AD_TYPE through DOWNLOAD_ALLOW hold the same strings as in
     * PromotionSystemListParser, so both parsers read these ad fields under the same names, and a
     * changed key here needs checking there too.
     */
    private const val AD_TYPE = "atp"
    private const val AD_ID = "aid"
    private const val URL = "url"
    private const val IMG_URL = "imgurl"
    private const val CONTENT_IMG_URL = "cntntimgurl"
    private const val HTTP_REFER = "httprfr"
    private const val DOWNLOAD_URL = "gmavtrurl"
    private const val DOWNLOAD_ALLOW = "dwnldallw"
    private const val COMMENT_ID = "cid"
    private const val CONTENT = "cnt"
    private const val TIMES = "tms"
    private const val NAME = "nm"

    @JvmStatic
    fun parseFingerKissPromotion(jsonObject: JsonObject): FingerKissPromotion {
        val id = getLongOrNotSet(jsonObject, ID)
        val adType = FingerKissPromotion.ADType.from(getIntegerOrZero(jsonObject, AD_TYPE))
        // AdvertiserType.from maps the integer under AD_ID to the advertiser type, the same way
        // PromotionSystemListParser treats its AD_TYPE_ID key.
        val advertisersType = AdvertiserType.from(getIntegerOrZero(jsonObject, AD_ID))
        val adUrl = getStringOrEmpty(jsonObject, URL)
        val adImgUrl = getStringOrEmpty(jsonObject, IMG_URL)
        val adContentImageUrl = getStringOrEmpty(jsonObject, CONTENT_IMG_URL)
        val httpRefer = getStringOrEmpty(jsonObject, HTTP_REFER)
        val adDownloadUrl = getStringOrEmpty(jsonObject, DOWNLOAD_URL)
        val downloadAllow = getBooleanOrFalse(jsonObject, DOWNLOAD_ALLOW)
        // The arguments are positional and five of them are strings, so swapping two of those
        // strings still compiles but puts the values in the wrong fields.
        return FingerKissPromotion(
            id,
            adType,
            advertisersType,
            adUrl,
            adImgUrl,
            adContentImageUrl,
            httpRefer,
            adDownloadUrl,
            downloadAllow
        )
    }

    @JvmStatic
    fun parseFingerKissComment(jsonObject: JsonObject): PromotionComment {
        val commentId = getLongOrNotSet(jsonObject, COMMENT_ID)
        val content = getStringOrEmpty(jsonObject, CONTENT)
        return PromotionComment(commentId, content)
    }

    @JvmStatic
    fun parseFingerKissBonus(jsonObject: JsonObject): PromotionBonus {
        val bonusTimes = getIntegerOrNotSet(jsonObject, TIMES)
        val bonusName = getStringOrEmpty(jsonObject, NAME)
        return PromotionBonus(bonusTimes, bonusName)
    }
}
