/*
 * Converts system promotion JSON into SystemPromotion models and is used by both the
 * promotion-system response parser and the all-promotion response parser. The array overload walks
 * the elements in order, calls the object overload for each one and collects the results in an
 * immutable list. The object overload reads each field by its key and maps the integer codes to
 * their enum types with each type's from method. It builds a MiniProgram only for the mini program
 * jump type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.AdvertiserType
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.MiniProgram
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion

object PromotionSystemListParser {
    private const val ID = "id"
    private const val TITLE = "ttl"
    private const val TYPE = "etp"
    private const val AD_TYPE = "atp"
    private const val AD_TYPE_ID = "aid"
    private const val START_TIME = "tmstp"
    private const val OFFLINE_TIME = "pllofftmstp"
    private const val VIEW_SHOW = "vpshw"
    private const val SHOW_STYLE = "shwstyl"
    private const val URL = "url"
    private const val IMG_URL = "imgurl"
    private const val CONTENT_URL = "cntntimgurl"
    /**
     * The boolean under THROW is what becomes shouldShowImg in the model.
     */
    private const val THROW = "thr"
    private const val HTTP_REFER = "httprfr"
    private const val DOWNLOAD_URL = "gmavtrurl"
    private const val DOWNLOAD_ALLOW = "dwnldallw"
    private const val DIRECTION_TYPE = "jmptp"
    private const val MP_ORIGIN_ID = "mnprgrmappid"
    private const val MP_ID = "mnprgrmid"
    private const val MP_PATH = "mnprgrmpth"

    fun parse(jsonArray: JsonArray): ImmutableList<SystemPromotion> {
        val builder: ImmutableList.Builder<SystemPromotion> = ImmutableList.Builder()
        // An empty array gives an empty list. If getJsonObject throws for an element, the
        // exception leaves the loop and the partly filled builder is dropped, so no partial list
        // is returned.
        for (i in 0 until jsonArray.length()) {
            builder.add(
                parse(
                    getJsonObject(jsonArray, i)
                )
            )
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): SystemPromotion {
        val id = getLongOrNotSet(jsonObject, ID)
        val title = getStringOrEmpty(jsonObject, TITLE)
        val type = SystemPromotion.EventType.from(getIntegerOrZero(jsonObject, TYPE))
        val adType = SystemPromotion.ADType.from(getIntegerOrZero(jsonObject, AD_TYPE))
        val advertisersType = AdvertiserType.from(getIntegerOrZero(jsonObject, AD_TYPE_ID))
        // The start and offline times are read as long values and passed to the model as they are,
        // with no unit conversion here.
        val startTime = getLongOrNotSet(jsonObject, START_TIME)
        val offlineTime = getLongOrNotSet(jsonObject, OFFLINE_TIME)
        val viewShow = getBooleanOrFalse(jsonObject, VIEW_SHOW)
        val showStyle =
            SystemPromotion.SplashShowType.from(getIntegerOrZero(jsonObject, SHOW_STYLE))
        val url = getStringOrEmpty(jsonObject, URL)
        val imgUrl = getStringOrEmpty(jsonObject, IMG_URL)
        val contentImgUrl = getStringOrEmpty(jsonObject, CONTENT_URL)
        val shouldShowImg = getBooleanOrFalse(jsonObject, THROW)
        val httpRefer = getStringOrEmpty(jsonObject, HTTP_REFER)
        val downloadUrl = getStringOrEmpty(jsonObject, DOWNLOAD_URL)
        val downloadAllow = getBooleanOrFalse(jsonObject, DOWNLOAD_ALLOW)
        // The raw integer is kept in its own variable because the mini program check below
        // compares this number, not the enum that from returns.
        val directionTypeValue = getIntegerOrZero(jsonObject, DIRECTION_TYPE)
        val directionType =
            SystemPromotion.DirectionType.from(directionTypeValue)

        // The mini program is only attached when the raw jump type is the mini program one
        var miniProgram: MiniProgram? = null
        // For example, if the jump type integer equals DirectionType.MINI_PROGRAM.value, the three
        // MP_ keys are read into a MiniProgram. For any other value those keys are ignored even
        // when present, and miniProgram stays null.
        if (directionTypeValue == SystemPromotion.DirectionType.MINI_PROGRAM.value) {
            miniProgram = MiniProgram(
                getStringOrEmpty(jsonObject, MP_ORIGIN_ID),
                getStringOrEmpty(jsonObject, MP_ID),
                getStringOrEmpty(jsonObject, MP_PATH)
            )
        }

        // The eighteen arguments are positional and many share a type, so their order must follow
        // the SystemPromotion constructor; swapping two strings or two booleans still compiles.
        return SystemPromotion(
            id,
            title,
            type,
            adType,
            advertisersType,
            startTime,
            offlineTime,
            viewShow,
            showStyle,
            url,
            imgUrl,
            contentImgUrl,
            shouldShowImg,
            httpRefer,
            downloadUrl,
            downloadAllow,
            directionType,
            miniProgram
        )
    }
}
