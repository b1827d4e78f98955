/*
 * Parses a calendar list response. The "l" array is taken from the data object, stored as
 * serialized text in data.rawData, and also converted by CalendarItemParser into data.itemList.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.calendar.CalendarItemParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalendarPacketData

object HttpInboundGetCalendarPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetCalendarPacketData) {
        val jsonArray = JsonParser.getJsonArray(
            HttpResponseDataParser.getDataObject(rawData),
            "l"
        )
        // The array is stored twice, so callers get both the raw JSON text and the parsed items.
        data.rawData = jsonArray.toString()
        data.itemList = CalendarItemParser.parse(jsonArray)
    }
}
