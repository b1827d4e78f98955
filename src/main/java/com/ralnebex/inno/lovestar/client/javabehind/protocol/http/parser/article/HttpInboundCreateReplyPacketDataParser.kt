/*
 * Parses the create-reply response. "bexpt" is read as a long, and the whole data object, not a
 * child node, is passed to ArticleReplyParser. Without @JvmStatic, Java callers reach parse
 * through the object's INSTANCE field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleReplyParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateReplyPacketData

object HttpInboundCreateReplyPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundCreateReplyPacketData) {
        val dataObject: JsonObject = HttpResponseDataParser.getDataObject(rawData)

        // This value is read before the reply is parsed but assigned after it. If
        // ArticleReplyParser throws, neither articleReply nor bannedExpiredTime is written.
        val bannedExpiredTime = getLong(dataObject, "bexpt")
        inboundData.articleReply = ArticleReplyParser.parse(dataObject)
        inboundData.bannedExpiredTime = bannedExpiredTime
    }
}
