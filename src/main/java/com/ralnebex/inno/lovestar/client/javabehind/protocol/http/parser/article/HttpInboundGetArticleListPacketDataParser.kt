/*
 * parse fills HttpInboundGetMyArticleListPacketData from the response's data object. It reads only
 * the "isend" flag and the "lst" array, which it parses with ArticleParser, and sets no cursor or
 * version values. isEnd is written first, so if parsing the array throws, isEnd stays set and
 * articlesList is not assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetMyArticleListPacketData

object HttpInboundGetArticleListPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetMyArticleListPacketData) {
        val root: JsonObject = HttpResponseDataParser.getDataObject(rawData)

        inboundData.isEnd = getBooleanOrFalse(root, "isend")

        val articleArray: JsonArray = JsonParser.getJsonArray(root, "lst")
        inboundData.articlesList = ArticleParser.parse(articleArray)
    }
}
