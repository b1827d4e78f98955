/*
 * Requests the kiss-day data with no request body and parses the reply into
 * HttpInboundGetKissDayPacketData. process is not overridden, so after parsing, the result is
 * available only through inboundData and whatever the base class and callback do with it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetKissDayPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar.HttpInboundGetKissDayPacketDayParser

@NotThreadSafe
@HttpRequest(url = "v1/scrntch/dys")
class HttpGetCalendarKissDayPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    protected override fun createInboundData() {
        inboundData = HttpInboundGetKissDayPacketData()
    }

    protected override fun parse(rawData: String) {
        // Relies on createInboundData having set inboundData to the kiss-day type; otherwise the
        // cast throws.
        HttpInboundGetKissDayPacketDayParser.parse(
            rawData, inboundData as HttpInboundGetKissDayPacketData
        )
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
