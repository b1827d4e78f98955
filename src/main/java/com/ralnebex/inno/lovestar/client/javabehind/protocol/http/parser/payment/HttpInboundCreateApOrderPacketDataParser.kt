/*
 * Fills a caller-supplied HttpInboundCreateApOrderPacketData from a raw response body, reading the
 * string "ordrinf" and the boolean "isprdctn" from the object that
 * HttpResponseDataParser.getDataObject extracts.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.payment

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment.HttpInboundCreateApOrderPacketData

object HttpInboundCreateApOrderPacketDataParser {

    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundCreateApOrderPacketData) {
        val dataObject = HttpResponseDataParser.getDataObject(rawData)
        data.orderInfo = JsonParser.getStringOrEmpty(dataObject, "ordrinf")
        // This key is read with getBooleanOrTrue here, while the WX order parser reads the same
        // key with getBooleanOrFalse.
        data.isProduction = dataObject.getBooleanOrTrue("isprdctn")
    }
}
