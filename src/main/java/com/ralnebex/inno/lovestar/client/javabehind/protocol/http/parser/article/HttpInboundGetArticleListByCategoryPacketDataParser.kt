/*
 * Fills both category article-list packet types from a response's data object. Each parse overload
 * reads the end flag and three long paging values from the root, then parses the "lst" array. The
 * overloads differ only in packet type and in the element parser, ArticleParser versus
 * ArticleDetailParser, so any change to the paging keys must be made in both. The paging fields
 * are written before the array is parsed, so a JsonException from the list leaves them set while
 * articlesList is not assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleDetailParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.article.ArticleParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleListByCategoryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleListDetailByCategoryPacketData

object HttpInboundGetArticleListByCategoryPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetArticleListByCategoryPacketData) {
        val root:JsonObject = HttpResponseDataParser.getDataObject(rawData)

        // The reads of isend, csr, ver and dbcsr are independent of one another, so their order
        // here does not matter.
        inboundData.isEnd = getBooleanOrFalse(root, "isend")
        inboundData.cursor = getLongOrNotSet(root, "csr")
        inboundData.version = getLongOrNotSet(root, "ver")
        inboundData.dbCursor = getLongOrNotSet(root, "dbcsr")

        val articleArray: JsonArray = JsonParser.getJsonArray(root, "lst")
        inboundData.articlesList = ArticleParser.parse(articleArray)
    }
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetArticleListDetailByCategoryPacketData) {
        val root:JsonObject = HttpResponseDataParser.getDataObject(rawData)

        // This mirrors the paging reads of the overload above, and the keys must stay in step with
        // it.
        inboundData.isEnd = getBooleanOrFalse(root, "isend")
        inboundData.cursor = getLongOrNotSet(root, "csr")
        inboundData.version = getLongOrNotSet(root, "ver")
        inboundData.dbCursor = getLongOrNotSet(root, "dbcsr")

        val articleArray: JsonArray = JsonParser.getJsonArray(root, "lst")
        inboundData.articlesList = ArticleDetailParser.parse(articleArray)
    }

}
