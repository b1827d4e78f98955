/*
 * Parses one page of system promotions from a server response into the caller's
 * HttpInboundGetPromotionSystemPacketData. It reads the paging cursor, an end flag and a hash at
 * the top level, then passes the LIST array to PromotionSystemListParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser.getJsonArray
import com.ralnebex.inno.client.common.json.JsonParser.getString
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetPromotionSystemPacketData

object HttpInboundGetPromotionSystemPacketDataParser {
    private const val CURSOR = "csr"
    private const val IS_EVENT = "ise"
    private const val HASH = "hsh"
    private const val LIST = "lst"

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetPromotionSystemPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        inboundData.cursor = getString(data, CURSOR)
        // The end flag is read from the key held in IS_EVENT, the same key that
        // HttpInboundGetAllPromotionPacketDataParser stores as each event's flag.
        inboundData.isEnd = getBooleanOrFalse(data, IS_EVENT)
        inboundData.hash = getStringOrEmpty(data, HASH)
        inboundData.lbSystemPromotions = PromotionSystemListParser.parse(getJsonArray(data, LIST))
    }
}
