/*
 * Fills a caller-supplied HttpInboundGetVideoListPacketData from an HTTP response body. It reads
 * "isend" into isEnd and converts the "lst" array with ArticleParser into videoArticles.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetVideoListPacketData

object HttpInboundGetVideoListPacketDataParser {
    /**
     * With no JvmStatic here, Java code calls this through INSTANCE. A JsonException from the
     * "lst" step leaves isEnd already written.
     */
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetVideoListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        inboundData.apply {
            isEnd = dataObject.getBooleanOrFalse("isend")
            videoArticles = ArticleParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
