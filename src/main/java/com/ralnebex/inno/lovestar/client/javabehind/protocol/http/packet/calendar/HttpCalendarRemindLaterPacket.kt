/*
 * Sends the calendar remind-later request to the annotated endpoint, serializing the requestData
 * given at construction as its body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundCalendarRemindLaterPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.calendar.HttpOutboundCalendarRemindLaterPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "clndr/adn")
class HttpCalendarRemindLaterPacket(
    callback: HttpCallback?, private val requestData: HttpOutboundCalendarRemindLaterPacketData
) : AbstractSecuredHttpProtocolPacket(
    callback
) {
    /**
     * Overrides none of the response hooks, so reply handling is left to
     * AbstractSecuredHttpProtocolPacket. The caller follows the request through the returned
     * CancellableFuture and the constructor callback.
     */
    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundCalendarRemindLaterPacketDataSerializer.serialize(requestData))
    }
}
