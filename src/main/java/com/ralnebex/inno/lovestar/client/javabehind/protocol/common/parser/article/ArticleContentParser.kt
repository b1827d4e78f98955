/*
 * Turns an article's content arrays into element lists for the article detail models. Each array
 * method walks its array in order and passes each object to the matching single-object method,
 * which reads that object's keys into one element. parse handles text with an optional image or
 * video, parseMix handles image-only entries, and parseVideo reads only the first entry of a video
 * article. No state is kept between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ImageMixArticleContentElement
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbDonutArticleContentElement
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoArticleContentElement
import com.ralnebex.inno.lovestar.client.common.datamodel.article.VideoSize
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize
import com.ralnebex.inno.lovestar.client.core.util.Strings

internal object ArticleContentParser {

    /**
     * Keeps array order, and an empty array gives an empty list.
     */
    @JvmStatic
    fun parse(jsonArray: JsonArray): ImmutableList<LbDonutArticleContentElement> {
        return ImmutableList.Builder<LbDonutArticleContentElement>()
            .apply {
                for (i in 0 until jsonArray.length()) {
                    this.add(parse(jsonArray.getJsonObject(i)))
                }
            }
            .build()
    }

    /**
     * Reads txt, pt and vd first, then picks the attachment by which of pt and vd are non-empty.
     * For example, pt "a" with vd "" gives text plus an Image sized from w and h. pt "" with vd
     * "x" gives text alone, so vd is dropped. pt "a" with vd "x" gives a Video carrying w, h and
     * vdtm.
     */
    fun parse(jsonObject: JsonObject): LbDonutArticleContentElement {
        val txt = jsonObject.getStringOrEmpty("txt") //富文本
        val pt = jsonObject.getStringOrEmpty("pt")  //图片Id, 视频时与 vd 一起使用
        val vd = jsonObject.getStringOrEmpty("vd") //视频文件

        // 同时有 pt 和 vd 时为视频, 只有 pt 时为图片, 否则没有附件
        if (Strings.isNullOrEmpty(pt) || Strings.isNullOrEmpty(vd)) {
            // Width and height are read only when pt is non-empty; with no pt the element carries
            // just the text.
            val image: LbDonutArticleContentElement.Image? = if (Strings.isNullOrEmpty(pt)) null
            else {
                LbDonutArticleContentElement.Image(
                    pt,
                    ImageSize(
                        width = jsonObject.getIntegerOrZero("w"),
                        height = jsonObject.getIntegerOrZero("h")
                    )
                )
            }
            return LbDonutArticleContentElement(txt, image)
        }
        // Reached only when both pt and vd are non-empty. Both values go into the Video together
        // with its size and the vdtm duration.
        val video = LbDonutArticleContentElement.Video(
            pt,
            vd,
            VideoSize(
                width = jsonObject.getIntegerOrZero("w"),
                height = jsonObject.getIntegerOrZero("h")
            ),
            jsonObject.getIntegerOrZero("vdtm")
        )
        return LbDonutArticleContentElement(txt, video)
    }

    @JvmStatic
    fun parseMix(jsonArray: JsonArray): ImmutableList<ImageMixArticleContentElement> {
        return ImmutableList.Builder<ImageMixArticleContentElement>()
            .apply {
                for (i in 0 until jsonArray.length()) {
                    this.add(parseMix(jsonArray.getJsonObject(i)))
                }
            }
            .build()
    }

    /**
     * Unlike parse, this makes no emptiness check on pt, so every entry yields an Image, even one
     * whose pt is empty.
     */
    fun parseMix(jsonObject: JsonObject): ImageMixArticleContentElement {
        val image = jsonObject.run {
            LbDonutArticleContentElement.Image(
                getStringOrEmpty("pt"),
                ImageSize(
                    width = getIntegerOrZero("w"),
                    height = getIntegerOrZero("h")
                )
            )
        }

        return ImageMixArticleContentElement(image)
    }

    /**
     * Only index 0 is read and later entries are ignored. An empty array returns null, so callers
     * must allow a missing video element.
     */
    @JvmStatic
    fun parseVideo(jsonArray: JsonArray): VideoArticleContentElement? {
        return if (jsonArray.length() > 0) {
            val jsonObject = jsonArray.getJsonObject(0)
            VideoArticleContentElement(
                videoUrl = jsonObject.getStringOrEmpty("vd"),
                duration = jsonObject.getIntegerOrZero("vdtm"),
                description = jsonObject.getStringOrEmpty("desc"),
                size = jsonObject.getIntegerOrZero("sz")
            )
        } else null
    }
}
