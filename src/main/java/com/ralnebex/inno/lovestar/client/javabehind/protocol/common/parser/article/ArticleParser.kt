/*
 * Turns server JSON for articles into article models, picking the model class from the actp type
 * code. The array overload walks each element in index order and hands it to the object overload.
 * That overload reads every field up front with defaulting getters, then builds a VideoArticle, an
 * ImageMixArticle or a plain Article. The object keeps no state, so either overload can be called
 * in any order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle
import com.ralnebex.inno.lovestar.client.common.datamodel.article.Article
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleReviewStatus
import com.ralnebex.inno.lovestar.client.common.datamodel.article.DisplayMode
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticle
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticle
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

object ArticleParser {

    @JvmStatic
    fun parse(jsonArray: JsonArray): ImmutableList<AbstractArticle> {
        val builder = ImmutableList.Builder<AbstractArticle>()
        for (i in 0 until jsonArray.length()) {
            val item = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parse(item))
        }
        return builder.build()
    }

    /**
     * Short server keys are mapped to fields here. Counts and picture sizes read as zero when
     * absent, the like flag reads as false, and ids and timestamps go through the NotSet getters.
     */
    fun parse(item: JsonObject): AbstractArticle {
        val id = item.getLongOrNotSet("id")
        val athrId = item.getLongOrNotSet("athrid")
        val nickName = JsonParser.getStringOrEmpty(item, "unk")
        val portrait = JsonParser.getStringOrEmpty(item, "pt")
        val title = JsonParser.getStringOrEmpty(item, "ttl")
        val time = item.getLongOrNotSet("tmstp")
        val titlePic = JsonParser.getStringOrEmpty(item, "ttlpt")
        val titlePicW = item.getIntegerOrZero("ttlptw")
        val titlePicH = item.getIntegerOrZero("ttlpth")
        val viewCnt = item.getIntegerOrZero("vwcnt")
        val likeCnt = item.getIntegerOrZero("lkcnt")
        val replyCnt = item.getIntegerOrZero("rplycnt")
        val isILiked = item.getBooleanOrFalse("islk")
        val isReview = ArticleReviewStatus.from(item.getIntegerOrNotSet("isr"))
        // rs is the only string read with getString instead of getStringOrEmpty, so whatever that
        // call yields for a missing key is passed on as the reject reason.
        val rejectReason = JsonParser.getString(item, "rs")
        // The video fields below are read for every item, but only the VideoArticle branch uses
        // them.
        val video = JsonParser.getStringOrEmpty(item, "vd")
        val videoDuration = item.getIntegerOrZero("vdtm")
        val videoPlayUrl = JsonParser.getStringOrEmpty(item, "bpp")
        val classId = item.getLongOrNotSet("artclctgryid")
        val videoSnippet = JsonParser.getStringOrEmpty(item, "vds")
        // When dsplymd is absent this falls back to 1, and every branch passes the value through
        // DisplayMode.from.
        val displayMode = item.getIntegerOrDefault("dsplymd", 1)
        // A missing actp reads as zero. Any type other than VIDEO or MIX_IMAGE falls through to
        // the plain Article branch, including whatever from(0) returns if it is neither.
        val type = ArticleType.from(item.getIntegerOrZero("actp"))
        return when (type) {
            ArticleType.VIDEO -> {
                // VideoArticle takes the author id before the portrait and the timestamp after the
                // like flag, unlike the other two constructors, so keep the arguments in this
                // order when editing.
                VideoArticle(
                    id,
                    athrId,
                    nickName,
                    portrait,
                    title,
                    titlePic,
                    ImageSize(titlePicW, titlePicH),
                    viewCnt,
                    likeCnt,
                    replyCnt,
                    isILiked,
                    time,
                    isReview,
                    rejectReason,
                    video,
                    videoDuration,
                    videoPlayUrl,
                    classId,
                    videoSnippet,
                    DisplayMode.from(displayMode)
                )
            }
            ArticleType.MIX_IMAGE -> {
                // cntntcnt is read only in this branch and defaults to zero. The other arguments
                // match Article's constructor, with the content count inserted before the display
                // mode.
                ImageMixArticle(
                    id,
                    portrait,
                    athrId,
                    nickName,
                    title,
                    time,
                    titlePic,
                    ImageSize(titlePicW, titlePicH),
                    viewCnt,
                    likeCnt,
                    replyCnt,
                    isILiked,
                    isReview,
                    rejectReason,
                    classId,
                    item.getIntegerOrZero("cntntcnt"),
                    DisplayMode.from(displayMode)
                )
            }
            else -> {
                Article(
                    id,
                    portrait,
                    athrId,
                    nickName,
                    title,
                    time,
                    titlePic,
                    ImageSize(titlePicW, titlePicH),
                    viewCnt,
                    likeCnt,
                    replyCnt,
                    isILiked,
                    isReview,
                    rejectReason,
                    classId,
                    DisplayMode.from(displayMode)
                )
            }
        }
    }
}
