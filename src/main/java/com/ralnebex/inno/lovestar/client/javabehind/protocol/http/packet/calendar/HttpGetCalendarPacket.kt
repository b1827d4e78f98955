/*
 * Fetches the calendar list with an empty request and caches it. createInboundData supplies the
 * typed holder, parse fills it from the reply, and process stores the holder's rawData in
 * UserRegistry under the current user's id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalendarPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar.HttpInboundGetCalendarPacketDataParser

@NotThreadSafe
@HttpRequest(url = "clndr/l")
class HttpGetCalendarPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    protected override fun createInboundData() {
        inboundData = HttpInboundGetCalendarPacketData()
    }

    protected override fun parse(rawData: String) {
        HttpInboundGetCalendarPacketDataParser.parse(
            rawData, inboundData as HttpInboundGetCalendarPacketData
        )
    }

    protected override fun process(data: HttpInboundPacketData) {
        // Casts the data argument rather than inboundData, so it assumes the base class passes the
        // parsed inbound object here. myUserId keys the stored entry, so a second fetch for the
        // same user stores to the same key.
        UserRegistry.storeCalendarData(myUserId, (data as HttpInboundGetCalendarPacketData).rawData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
