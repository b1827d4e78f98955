/*
 * Sends an edit-calendar-item request built from the outbound data given at construction and, when
 * the reply is processed, posts an edit event through CalendarEventManager. No inbound type or
 * parser is set here, so the response object is whatever the base class provides.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.CalendarEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundEditCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.calendar.HttpOutboundEditCalendarItemPacketDataSerializer

@NotThreadSafe
@HttpRequest(url = "clndr/e")
class HttpEditCalendarItemPacket(callback: HttpCallback?, private val outboundData: HttpOutboundEditCalendarItemPacketData) :
    AbstractSecuredHttpProtocolPacket(callback) {
    protected override fun process(data: HttpInboundPacketData) {
        // Passes inboundData uncast and ignores the data argument, so postEditCalendarItemEvent
        // receives the base class's inbound object as it stands.
        CalendarEventManager.postEditCalendarItemEvent(inboundData)
    }

    fun send(): CancellableFuture {
        return sendRequest(
            HttpOutboundEditCalendarItemPacketDataSerializer.serialize(
                outboundData
            )
        )
    }
}
