/*
 * Sends a remove-calendar-item request whose body is serialized from the outbound data given at
 * construction. Unlike the add and edit packets, it overrides no response hooks, so no removal
 * event is posted from here and the reply is left to the base class and the callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.calendar

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundRemoveCalendarItemPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.calendar.HttpOutboundRemoveCalendarItemPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "clndr/d")
class HttpRemoveCalendarItemPacket(
    callback: HttpCallback?, private val outboundData: HttpOutboundRemoveCalendarItemPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        return sendRequest(
            HttpOutboundRemoveCalendarItemPacketDataSerializer.serialize(
                outboundData
            )
        )
    }
}
