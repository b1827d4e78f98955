/*
 * Mutable holder for a fetched calendar: raw text plus its item list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem

class HttpInboundGetCalendarPacketData : HttpInboundPacketData() {
    /**
     * Both fields default to empty rather than null, so reads before assignment are safe.
     */
    var rawData: String = ""
    var itemList: List<CalendarItem> = emptyList()
}
