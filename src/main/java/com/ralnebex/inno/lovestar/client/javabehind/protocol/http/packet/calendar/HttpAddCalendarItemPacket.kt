/*
 * Sends an add-calendar-item request and turns the reply into an add-item event. send serializes
 * the outbound data given at construction into the request body. createInboundData supplies the
 * typed response holder, parse fills it from the raw reply text, and process posts that same
 * holder to CalendarEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.CalendarEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundAddCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundAddCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar.HttpInboundAddCalendarItemPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.calendar.HttpOutboundAddCalendarItemPacketDataSerializer

/**
 * Marked not thread-safe: the inboundData field is written by createInboundData and read by parse
 * and process, so one instance should not be used from several threads.
 */
@NotThreadSafe
@HttpRequest(url = "clndr/a")
class HttpAddCalendarItemPacket(callback: HttpCallback?, private val outboundData: HttpOutboundAddCalendarItemPacketData) :
    AbstractSecuredHttpProtocolPacket(callback) {
    protected override fun createInboundData() {
        inboundData = HttpInboundAddCalendarItemPacketData()
    }

    protected override fun parse(rawData: String) {
        // The cast assumes inboundData is still the object created in createInboundData; an object
        // of any other type would make it throw ClassCastException.
        HttpInboundAddCalendarItemPacketDataParser.parse(
            rawData, inboundData as HttpInboundAddCalendarItemPacketData
        )
    }

    protected override fun process(data: HttpInboundPacketData) {
        // Posts inboundData rather than the data argument, so the event carries the holder that
        // parse filled.
        CalendarEventManager.postAddCalendarItemEvent(inboundData as HttpInboundAddCalendarItemPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest(
            HttpOutboundAddCalendarItemPacketDataSerializer.serialize(
                outboundData
            )
        )
    }
}
