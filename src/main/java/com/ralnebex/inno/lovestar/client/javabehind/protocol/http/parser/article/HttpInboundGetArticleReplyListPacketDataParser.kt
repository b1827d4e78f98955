/*
 * Parses an HTTP response body into a caller-supplied HttpInboundGetArticleReplyListPacketData,
 * filling its fields in place instead of returning a new object.
 * HttpResponseDataParser.getDataObject extracts the data object from rawData. Three keys of that
 * object are then copied onto the target, and the "lst" array is handed to ArticleReplyParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleReplyParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleReplyListPacketData

object HttpInboundGetArticleReplyListPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetArticleReplyListPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        // Fields are set in order, so if reading "lst" throws JsonException, isLastPage and
        // version have already been overwritten.
        inboundData.apply {
            isLastPage = dataObject.getBooleanOrFalse("isend")
            version = dataObject.getLongOrNotSet("ver")
            articleReplyList =
                ArticleReplyParser.parse(JsonParser.getJsonArray(dataObject, "lst"))
        }
    }
}
