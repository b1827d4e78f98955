/*
 * Fills a partial checklist window from an HTTP response. Tasks under "l" are parsed with
 * ChecklistTaskParser. Cursors and availability flags for both the previous and the next page are
 * then copied into the caller's object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.checklist

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.checklist.ChecklistTaskParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetPartialChecklistPacketData

import kotlin.jvm.JvmStatic

object LbHttpInboundGetPartialChecklistPacketDataParser {
    @Throws(JsonException::class)
    @JvmStatic
    fun parse(rawData: String, inboundData: HttpInboundGetPartialChecklistPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        inboundData.taskList = ChecklistTaskParser.parse(JsonParser.getJsonArray(data, "l"))
        // Both cursors are read as Int and widened, so they hold only Int-range values. The two
        // flags below mean "not available", so a missing field read through the OrFalse helper
        // leaves paging in that direction open.
        inboundData.previousPageCursor = data.getIntegerOrZero("pcsr").toLong()
        inboundData.nextPageCursor = data.getIntegerOrZero("ncsr").toLong()
        inboundData.isPreviousPageNotAvailable = data.getBooleanOrFalse("pise")
        inboundData.isNextPageNotAvailable = data.getBooleanOrFalse("nise")
    }
}
