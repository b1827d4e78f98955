/*
 * Fills a caller-supplied HttpInboundGetRecommendArticleDetailListPacketData in place. The data
 * object taken from rawData by HttpResponseDataParser yields a "lst" array, which
 * ArticleDetailParser turns into articlesList.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleDetailParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetRecommendArticleDetailListPacketData

object HttpInboundGetRecommendArticleDetailListPacketDataParser {
    /**
     * Without JvmStatic, Java callers must reach parse through the object's INSTANCE field. Any
     * JsonException from the lookups propagates to the caller, since nothing here catches it.
     */
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetRecommendArticleDetailListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        inboundData.apply {
            articlesList = ArticleDetailParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
