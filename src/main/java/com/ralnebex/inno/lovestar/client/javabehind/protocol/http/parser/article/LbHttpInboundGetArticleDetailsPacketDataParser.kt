/*
 * Fills a caller-supplied HttpInboundGetArticleDetailsPacketData with a single article detail
 * parsed from an HTTP response body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleDetailParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleDetailsPacketData

object LbHttpInboundGetArticleDetailsPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetArticleDetailsPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // Unlike the list parsers, this passes the whole data object to ArticleDetailParser,
        // calling it with a JSON object rather than a "lst" array.
        inboundData.articleDetail = ArticleDetailParser.parse(dataObject)
    }
}
