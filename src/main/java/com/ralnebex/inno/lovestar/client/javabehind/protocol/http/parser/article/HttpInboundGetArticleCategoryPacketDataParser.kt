/*
 * Turns the "lst" array of a response's data object into an immutable list of ArticleCategory. The
 * packet overload stores that list and then the whole raw response string. deserialize runs the
 * same extraction on a raw string without a packet, so a stored rawData string passed to it goes
 * through the same path as the original parse.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.article.ArticleCategory
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleCategoryPacketData

object HttpInboundGetArticleCategoryPacketDataParser {

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetArticleCategoryPacketData) {
        val dataObject: JsonObject = HttpResponseDataParser.getDataObject(rawData)
        inboundData.categories = parse(JsonParser.getJsonArray(dataObject, "lst"))
        // 保存原始数据
        inboundData.rawData = rawData
    }
    /**
     * 解析JSON数组
     */
    fun parse(jsonArray: JsonArray): ImmutableList<ArticleCategory> {
        // Indices run from 0 until the array's length, so an empty array gives an empty list and
        // elements keep their array order. This overload and the object overload carry no @Throws
        // declaration, unlike the other two methods here.
        val builder = ImmutableList.builder<ArticleCategory>()
        jsonArray.length().let { n ->
            for (i in 0 until n) {
                builder.add(parse(JsonParser.getJsonObject(jsonArray, i)))
            }
        }
        return builder.build()
    }


    fun parse(jsonObject: JsonObject): ArticleCategory {
        // The two flags go through opposite helpers: getBooleanOrFalse for "isshw" and
        // getBooleanOrTrue for "clntcnadd". All four values are passed to ArticleCategory
        // positionally.
        val categoryId = getLongOrNotSet(jsonObject, "artclctgryid")
        val name = JsonParser.getStringOrEmpty(jsonObject, "nm")
        val hasNotification = getBooleanOrFalse(jsonObject, "isshw")
        val canPost = getBooleanOrTrue(jsonObject, "clntcnadd")
        return ArticleCategory(categoryId, name, hasNotification, canPost)
    }
    @Throws(JsonException::class)
    fun deserialize(rawData: String): ImmutableList<ArticleCategory> {
        // Follows the same path as the packet overload but returns the list and stores nothing.
        val dataObject: JsonObject = HttpResponseDataParser.getDataObject(rawData)
        return parse(JsonParser.getJsonArray(dataObject, "lst"))
    }

}
