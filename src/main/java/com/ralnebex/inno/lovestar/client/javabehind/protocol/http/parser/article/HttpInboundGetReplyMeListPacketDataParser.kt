/*
 * Fills a caller-supplied HttpInboundGetReplyMeArticleListPacketData from an HTTP response body.
 * The data object extracted by HttpResponseDataParser provides the "isend" flag and a "lst" array,
 * which ArticleReplyMeParser converts into replyMeList.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleReplyMeParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetReplyMeArticleListPacketData

object HttpInboundGetReplyMeListPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetReplyMeArticleListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // isEnd is set before the list is parsed and stays set if that parse throws JsonException.
        inboundData.apply {
            isEnd = dataObject.getBooleanOrFalse("isend")
            replyMeList = ArticleReplyMeParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
