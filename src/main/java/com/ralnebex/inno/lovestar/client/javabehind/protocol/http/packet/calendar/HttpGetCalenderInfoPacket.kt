/*
 * Sends a calendar-info request whose body is serialized from the outbound data given at
 * construction, and parses the reply into HttpInboundGetCalenderInfoPacketData. createInboundData
 * must have run before parse, because parse casts inboundData to that type. process is not
 * overridden, so no event is posted and nothing is stored here; the parsed result stays in
 * inboundData for the base class and callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar.HttpInboundGetCalendarInfoDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.calendar.HttpGetCalendarInfoPacketDataSerializer

@NotThreadSafe
@HttpRequest(url = "v1/scrntch/gtclndr")
class HttpGetCalenderInfoPacket(
    callback: HttpCallback?, private val outboundData: HttpOutboundGetCalenderInfoPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    protected override fun createInboundData() {
        inboundData = HttpInboundGetCalenderInfoPacketData()
    }

    protected override fun parse(rawData: String) {
        HttpInboundGetCalendarInfoDataParser.parse(
            rawData, inboundData as HttpInboundGetCalenderInfoPacketData
        )
    }

    fun send(): CancellableFuture {
        // Serialization happens inside each call, so the body reflects outboundData's state at
        // send time.
        return sendRequest(
            HttpGetCalendarInfoPacketDataSerializer.serialize(
                outboundData
            )
        )
    }
}
