package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonArray
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getString
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticleDetail
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleReviewStatus
import com.ralnebex.inno.lovestar.client.common.datamodel.article.CommonArticleDetail
import com.ralnebex.inno.lovestar.client.common.datamodel.article.DisplayMode
import com.ralnebex.inno.lovestar.client.common.datamodel.article.MixImageArticleDetail
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticleDetail
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

/**
 * Builds article details, picking the detail subtype from "actp" and reading "cntnt" in the shape
 * that type uses.
 */
internal object ArticleDetailParser {

    @JvmStatic
    fun parse(jsonArray: JsonArray): ImmutableList<AbstractArticleDetail> =
        ImmutableList.Builder<AbstractArticleDetail>()
            .apply {
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.getJsonObject(i)
                    this.add(parse(jsonObject))
                }
            }
            .build()

    fun parse(jsonObject: JsonObject): AbstractArticleDetail {
        // Missing ids, author id, timestamp and category id read as the not-set value, while the
        // counts below fall back to 0.
        val id = jsonObject.getLongOrNotSet("id")
        // A missing actp reads as 0. ArticleType.from maps the number to the branch taken below.
        val ap = jsonObject.getIntegerOrZero("actp")
        val pt = jsonObject.getStringOrEmpty("pt")  //图片Id
        val athrid = jsonObject.getLongOrNotSet("athrid")
        val unk = jsonObject.getStringOrEmpty("unk")
        val ttl = jsonObject.getStringOrEmpty("ttl")
        val ttlpt = jsonObject.getStringOrEmpty("ttlpt")
        val tmstp = jsonObject.getLongOrNotSet("tmstp")
        // ttlptw and ttlpth together form ttlptSize; either one missing gives a 0 dimension.
        val wh = jsonObject.getIntegerOrZero("ttlptw")
        val ht = jsonObject.getIntegerOrZero("ttlpth")
        val vwcnt = jsonObject.getIntegerOrZero("vwcnt")
        val lkcnt = jsonObject.getIntegerOrZero("lkcnt")
        val rplycnt = jsonObject.getIntegerOrZero("rplycnt")
        val islk = jsonObject.getBooleanOrFalse("islk")
        val hsh = jsonObject.getStringOrEmpty("hsh")
        val artclctgryid = jsonObject.getLongOrNotSet("artclctgryid")
        // 展示模式, 默认为 1
        val dsplymd = jsonObject.getIntegerOrDefault("dsplymd", 1)
        // A missing isr is passed on as the not-set value, so ArticleReviewStatus.from decides how
        // an absent status is treated.
        val status = ArticleReviewStatus.from(jsonObject.getIntegerOrNotSet("isr"))
        val reviewMsg = jsonObject.getString("rs")
        // 是否可以删除
        val cnb = jsonObject.getBooleanOrFalse("cnb")

        // The reply list is null when "rply" is absent, and an empty list when it is present but
        // empty.
        val eliteArticle =
            if (jsonObject.has("rply")) ArticleEliteReplyParser.parse(jsonObject.getJsonArray("rply"))
            else null

        // cntnt is read once and interpreted per type: the first object for video, the first
        // object's "pts" for mixed images, and the whole array otherwise.
        val cntntjsonArray = jsonObject.getJsonArray("cntnt")

        // Any type other than VIDEO and MIX_IMAGE ends up as CommonArticleDetail. Only that branch
        // uses dsplymd.
        return when (ArticleType.from(ap)) {
            ArticleType.VIDEO -> {
                val videoArticleContentElement =
                    ArticleContentParser.parseVideo(cntntjsonArray)
                VideoArticleDetail(
                    id,
                    athrid,
                    unk,
                    ttl,
                    ttlpt,
                    ImageSize(wh, ht),
                    pt,
                    vwcnt,
                    lkcnt,
                    rplycnt,
                    islk,
                    tmstp,
                    hsh,
                    artclctgryid,
                    videoArticleContentElement,
                    eliteArticle,
                    status,
                    reviewMsg,
                    cnb
                )
            }
            ArticleType.MIX_IMAGE -> {
                // A mixed-image article is read from a single wrapper object at index 0. Its
                // "desc" and its "pts" list are taken, and further entries are ignored.
                val jsonObject = cntntjsonArray.getJsonObject(0)
                val desc = jsonObject.getStringOrEmpty("desc")
                val mixImageArticleContentElementList =
                    ArticleContentParser.parseMix(jsonObject.getJsonArray("pts"))
                MixImageArticleDetail(
                    id,
                    athrid,
                    unk,
                    ttl,
                    ttlpt,
                    ImageSize(wh, ht),
                    pt,
                    vwcnt,
                    lkcnt,
                    rplycnt,
                    islk,
                    tmstp,
                    hsh,
                    artclctgryid,
                    mixImageArticleContentElementList,
                    desc,
                    eliteArticle,
                    status,
                    reviewMsg,
                    cnb
                )
            }
            else -> {
                val lbDonutArticleContentElementList =
                    ArticleContentParser.parse(cntntjsonArray)
                CommonArticleDetail(
                    id = id,
                    authorId = athrid,
                    nickname = unk,
                    title = ttl,
                    titlePhoto = ttlpt,
                    imageSize = ImageSize(wh, ht),
                    authorAvatarUrlExPfx = pt,
                    viewCount = vwcnt,
                    likeCount = lkcnt,
                    totalReplyCount = rplycnt,
                    isLiked = islk,
                    timestamp = tmstp,
                    hash = hsh,
                    articleCategoryId = artclctgryid,
                    articleContentElements = lbDonutArticleContentElementList,
                    replies = eliteArticle,
                    reviewStatus = status,
                    reviewRejectReason = reviewMsg,
                    displayMode = DisplayMode.from(dsplymd),
                    canNotBlacklist = cnb
                )
            }
        }
    }
}
