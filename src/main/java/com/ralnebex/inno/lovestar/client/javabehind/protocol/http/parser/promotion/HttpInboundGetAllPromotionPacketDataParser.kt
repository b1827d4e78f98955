/*
 * Parses the full promotion event listing from a server response. The string overload unwraps the
 * data object, turns the EVENTS array into PromotionEvent models and stores the HASH string beside
 * them on the target packet data. Each event carries its own flag, cursor and type. Its nested
 * LIST array is handed to PromotionSystemListParser, so the system promotion fields are read by
 * that shared parser and not here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getJsonArray
import com.ralnebex.inno.client.common.json.JsonParser.getJsonObject
import com.ralnebex.inno.client.common.json.JsonParser.getStringOrEmpty
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.PromotionEvent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAllPromotionPacketData

object HttpInboundGetAllPromotionPacketDataParser {
    private const val EVENTS = "evnts"
    /**
     * IS_EVENT, CURSOR, HASH and LIST hold the same key strings as in
     * HttpInboundGetPromotionSystemPacketDataParser, which reads them at the top level of the data
     * object rather than per event.
     */
    private const val IS_EVENT = "ise"
    private const val CURSOR = "csr"
    private const val TYPE = "evnttp"
    private const val LIST = "lst"
    private const val HASH = "hsh"

    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, inboundData: HttpInboundGetAllPromotionPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        inboundData.lbPromotionEvents = parse(getJsonArray(data, EVENTS))
        inboundData.hash = getStringOrEmpty(data, HASH)
    }

    fun parse(jsonArray: JsonArray): ImmutableList<PromotionEvent> {
        val builder = ImmutableList.Builder<PromotionEvent>()
        // Events are added in array order, so the list keeps the order in which the server sent
        // them.
        for (index in 0 until jsonArray.length()) {
            val obj = getJsonObject(jsonArray, index)
            builder.add(parse(obj))
        }
        return builder.build()
    }

    fun parse(jsonObject: JsonObject): PromotionEvent {
        val isEvent = getBooleanOrFalse(jsonObject, IS_EVENT)
        val cursor = getStringOrEmpty(jsonObject, CURSOR)
        val type = PromotionType.from(getIntegerOrZero(jsonObject, TYPE))
        val systemPromotionList =
            PromotionSystemListParser.parse(getJsonArray(jsonObject, LIST))

        return PromotionEvent(isEvent, cursor, type, systemPromotionList)
    }
}
