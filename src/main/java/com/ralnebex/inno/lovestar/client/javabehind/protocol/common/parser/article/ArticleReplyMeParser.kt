/*
 * Parses JSON items into LbReplyMe models. The array overload maps each element in order through
 * the object overload. That overload reads the article and replier fields and, when present,
 * parses the quoted reply through ArticleReferReplyParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbReplyMe
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

object ArticleReplyMeParser {

    fun parse(jsonArray: JsonArray): ImmutableList<LbReplyMe> {
        val builder = ImmutableList.Builder<LbReplyMe>()
        for (i in 0 until jsonArray.length()) {
            val item = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parse(item))
        }
        return builder.build()
    }

    fun parse(item: JsonObject): LbReplyMe {
        val articleId = item.getLongOrNotSet("id")
        // articleTitle is filled from ttlpt, the key ArticleParser reads as the title picture,
        // while ttl below becomes title.
        val articleTitle = JsonParser.getStringOrEmpty(item, "ttlpt")
        val articleAuthorId = item.getLongOrNotSet("athrid")
        val replyUserId = item.getLongOrNotSet("rplyusrid")
        val replyUserNickname = JsonParser.getStringOrEmpty(item, "rplyunk")
        val replyUserPortrait = JsonParser.getStringOrEmpty(item, "rplypt")
        val replyText = JsonParser.getStringOrEmpty(item, "rplytxt")
        // A missing width or height reads as zero, so an item with no picture size gets
        // ImageSize(0, 0).
        val titlePicW = item.getIntegerOrZero("ttlptw")
        val titlePicH = item.getIntegerOrZero("ttlpth")
        val title = JsonParser.getStringOrEmpty(item, "ttl")
        val replyId = item.getLongOrNotSet("rplyid")
        val updateTime = item.getLongOrNotSet("tmstp")
        // The has check keeps an item without rfrrply from reaching getJsonObject and leaves
        // referReply null instead.
        val referReply = if (item.has("rfrrply")) {
            ArticleReferReplyParser.parseReply(JsonParser.getJsonObject(item, "rfrrply"))
        } else {
            null
        }
        // The article type is decoded inline from actp; a missing key reads as zero before
        // ArticleType.from maps it.
        return LbReplyMe(
            articleId,
            articleTitle,
            articleAuthorId,
            replyUserId,
            replyUserNickname,
            title,
            updateTime,
            replyUserPortrait,
            ImageSize(titlePicW, titlePicH),
            replyText,
            replyId,
            referReply,
            ArticleType.from(item.getIntegerOrZero("actp"))
        )
    }
}
