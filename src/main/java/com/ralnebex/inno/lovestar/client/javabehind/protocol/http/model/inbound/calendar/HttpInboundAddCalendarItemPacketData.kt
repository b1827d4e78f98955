package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarItem

/**
 * Holds one calendar item for the add request.
 */
class HttpInboundAddCalendarItemPacketData : HttpInboundPacketData() {
    /**
     * Null until a caller assigns it.
     */
    var item: CalendarItem? = null
}
