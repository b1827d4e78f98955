/*
 * Copies an article list from an HTTP response body into a caller-supplied
 * LbHttpInboundGetRecommendArticleListPacketData. Only two keys of the data object are read:
 * "lid", as a string into listId, and "lst", as an array parsed by ArticleParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.LbHttpInboundGetRecommendArticleListPacketData

object HttpInboundGetRecommendArticleListPacketDataParser {

    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: LbHttpInboundGetRecommendArticleListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        inboundData.apply {
            // listId is assigned first, so a failure on "lst" still leaves it updated.
            listId = JsonParser.getString(dataObject, "lid")
            articlesList = ArticleParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
