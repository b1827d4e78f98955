/*
 * Fills a caller-supplied HttpInboundGetVideoDetailListPacketData in place from an HTTP response
 * body. The data object from HttpResponseDataParser gives isEnd from "isend" and videoArticles
 * from the "lst" array. That array goes through ArticleDetailParser rather than the ArticleParser
 * used by HttpInboundGetVideoListPacketDataParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleDetailParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetVideoDetailListPacketData

object HttpInboundGetVideoDetailListPacketDataParser {
    /**
     * JvmStatic exposes parse as a static method to Java callers. The data object lookup runs
     * before any field of inboundData is touched.
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetVideoDetailListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        inboundData.apply {
            isEnd = dataObject.getBooleanOrFalse("isend")
            videoArticles = ArticleDetailParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
