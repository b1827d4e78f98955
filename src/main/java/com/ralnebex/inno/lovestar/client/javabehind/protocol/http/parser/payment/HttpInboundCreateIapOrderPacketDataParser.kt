/*
 * Fills a caller-supplied HttpInboundCreateIapOrderPacketData from a raw response body. The order
 * and product ids come from the nested "ordr" object, but "isprdctn" is read from the outer data
 * object, not from "ordr".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.HttpInboundCreateIapOrderPacketData

import kotlin.jvm.JvmStatic

object HttpInboundCreateIapOrderPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCreateIapOrderPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        val jsonObject = JsonParser.getJsonObject(dataObject, "ordr")
        data.orderId = JsonParser.getStringOrEmpty(jsonObject, "ottrdn")
        data.productId = JsonParser.getStringOrEmpty(jsonObject, "prdctid")
        data.isProduction = dataObject.getBooleanOrTrue("isprdctn")
    }
}
