/*
 * Fills an add-calendar-item packet from a raw HTTP response. The response's data object is read,
 * its nested "clndr" object is handed to CalendarItemParser, and the resulting item is stored in
 * data.item.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.calendar.CalendarItemParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundAddCalendarItemPacketData

object HttpInboundAddCalendarItemPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundAddCalendarItemPacketData) {
        // The packet is changed in place and nothing is returned, so callers read data.item after
        // this call.
        data.item = CalendarItemParser.parse(
            JsonParser.getJsonObject(
                HttpResponseDataParser.getDataObject(rawData),
                "clndr"
            )
        )
    }
}
