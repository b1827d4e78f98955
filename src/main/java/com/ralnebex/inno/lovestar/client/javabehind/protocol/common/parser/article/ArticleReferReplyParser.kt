/*
 * Builds the ArticleReferReply quoted inside a reply; ArticleReplyParser and ArticleReplyMeParser
 * both call it when their item carries an rfrrply object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleReferReply

object ArticleReferReplyParser {

    @JvmStatic
    fun parseReply(jsonObject: JsonObject): ArticleReferReply {
        val id = jsonObject.getLongOrNotSet("id")
        val authorId = jsonObject.getLongOrNotSet("usrid")
        val nickname = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val portraitUrl = JsonParser.getStringOrEmpty(jsonObject, "pt")
        val text = JsonParser.getStringOrEmpty(jsonObject, "txt")
        val createTime = jsonObject.getLongOrNotSet("tmstp")
        val isAuthor = jsonObject.getBooleanOrFalse("isathr")
        // The constructor takes the author flag before the portrait URL, which differs from the
        // read order above. Absent strings arrive empty and an absent isathr arrives as false.
        return ArticleReferReply(
            id,
            authorId,
            nickname,
            isAuthor,
            portraitUrl,
            text,
            createTime
        )
    }
}
