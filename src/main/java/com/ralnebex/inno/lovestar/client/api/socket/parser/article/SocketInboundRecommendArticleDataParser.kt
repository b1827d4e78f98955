/*
 * Turns an inbound recommended-article JSON object into SocketInboundRecommendArticlePacketData,
 * reading the article id, author id, text and article type.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.article

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.article.SocketInboundRecommendArticlePacketData
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

object SocketInboundRecommendArticleDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundRecommendArticlePacketData {
        // Every field is read from the nested msg object, not from the top level of the packet.
        val msg = JsonParser.getJsonObject(jsonObject, "msg")
        val articleId = msg.getLongOrNotSet("artclid")
        val authorId = msg.getLongOrNotSet("athrid")
        val text = JsonParser.getString(msg, "t")
        // The type arrives as an integer code under actp and is mapped to an ArticleType through
        // ArticleType.from.
        val type = ArticleType.from(msg.getIntegerOrZero("actp"))

        return SocketInboundRecommendArticlePacketData(articleId, authorId, text, type)
    }
}
