/*
 * Fills one page of bills from an HTTP response. The cursor and end flag are copied first, and
 * then the array under "bl" is turned into records by TransactionRecordParser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.fund

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrTrue
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.func.TransactionRecordParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund.HttpInboundGetBillPacketData

import kotlin.jvm.JvmStatic

object HttpInboundGetBillPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundGetBillPacketData) {
        val dataJson = HttpResponseDataParser.getDataObject(rawJson)
        data.cursor = dataJson.getLongOrNotSet("csr")
        // Unlike the checklist parsers, the end flag uses the OrTrue helper, so a missing ise
        // marks the bill list as finished.
        data.isEnd = dataJson.getBooleanOrTrue("ise")
        val billListJson = JsonParser.getJsonArray(dataJson, "bl")
        data.transactionList = TransactionRecordParser.parse(billListJson)
    }
}
