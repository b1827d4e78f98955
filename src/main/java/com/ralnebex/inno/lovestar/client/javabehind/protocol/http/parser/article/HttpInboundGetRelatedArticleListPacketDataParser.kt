/*
 * Fills a caller-supplied HttpInboundGetRelatedArticleListPacketData in place from an HTTP
 * response body. After HttpResponseDataParser.getDataObject extracts the data object, the end
 * flag, cursor and version are read from "isend", "csr" and "ver". ArticleDetailParser then
 * converts the "lst" array into articlesList.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleDetailParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetRelatedArticleListPacketData

object HttpInboundGetRelatedArticleListPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetRelatedArticleListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // The three scalar fields are written before the array is parsed, so they keep their new
        // values if that step throws.
        inboundData.apply {
            isEnd = dataObject.getBooleanOrFalse("isend")
            cursor = dataObject.getLongOrNotSet("csr")
            version = dataObject.getLongOrNotSet("ver")
            articlesList = ArticleDetailParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
