/*
 * Converts reply JSON into LbArticleReply models. The array overload keeps element order and
 * delegates each object to the single-item overload. That overload fills in the reply's author,
 * text, like state and optional quoted reply.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply

object ArticleReplyParser {

    fun parse(jsonArray: JsonArray): ImmutableList<LbArticleReply> {
        val builder = ImmutableList.Builder<LbArticleReply>()
        for (i in 0 until jsonArray.length()) {
            val item = JsonParser.getJsonObject(jsonArray, i)
            builder.add(parse(item))
        }
        return builder.build()
    }

    fun parse(item: JsonObject): LbArticleReply {
        val id = item.getLongOrNotSet("id")
        val userId = item.getLongOrNotSet("usrid")
        val nickname = JsonParser.getStringOrEmpty(item, "unk")
        val portraitUrl = JsonParser.getStringOrEmpty(item, "pt")
        val text = JsonParser.getStringOrEmpty(item, "txt")
        // An absent like count reads as zero and absent islk or isathr flags read as false, so a
        // sparse item still produces a complete model.
        val likeCnt = item.getIntegerOrZero("lkcnt")
        val isILiked = item.getBooleanOrFalse("islk")
        val isAuthor = item.getBooleanOrFalse("isathr")
        val updateTime = item.getLongOrNotSet("tmstp")
        // A quoted reply is parsed only when rfrrply exists, through the same
        // ArticleReferReplyParser that ArticleReplyMeParser uses; otherwise the field stays null.
        val referReply = if (item.has("rfrrply")) {
            ArticleReferReplyParser.parseReply(JsonParser.getJsonObject(item, "rfrrply"))
        } else {
            null
        }
        // In this constructor, updateTime and isAuthor come before likeCnt and isILiked, which is
        // not the order the fields are read in.
        return LbArticleReply(
            id,
            userId,
            nickname,
            portraitUrl,
            text,
            updateTime,
            isAuthor,
            likeCnt,
            isILiked,
            referReply
        )
    }
}
