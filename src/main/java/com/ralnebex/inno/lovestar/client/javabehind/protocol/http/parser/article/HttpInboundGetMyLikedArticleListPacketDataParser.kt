/*
 * Fills a caller-supplied HttpInboundGetMyLikedArticleListPacketData in place from an HTTP
 * response body. The data object returned by HttpResponseDataParser.getDataObject supplies isEnd
 * from "ise" and pageCursor from "csr". The liked-article list comes from ArticleParser, built
 * from the "lst" array.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetMyLikedArticleListPacketData

object HttpInboundGetMyLikedArticleListPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetMyLikedArticleListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // If the "lst" lookup or ArticleParser throws, isEnd and pageCursor have already been
        // written.
        inboundData.apply {
            isEnd = dataObject.getBooleanOrFalse("ise")
            pageCursor = dataObject.getLongOrNotSet("csr")
            likedArticles =
                ArticleParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
