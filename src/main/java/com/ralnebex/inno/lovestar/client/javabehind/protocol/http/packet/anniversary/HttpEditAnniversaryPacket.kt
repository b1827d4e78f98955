/*
 * Sends an anniversary edit serialized from outboundData, and when process is called it posts an
 * edit event through AnniversaryEventManager. Unlike the create and list packets, it overrides
 * neither createInboundData nor parse, so whatever inboundData the base class holds is what the
 * event receives.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundEditAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.anniversary.HttpOutboundEditAnniversaryPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.AnniversaryEventManager

@HttpRequest(url = "annvrsrs/e")
@NotThreadSafe
class HttpEditAnniversaryPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundEditAnniversaryPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * The data argument is ignored, and inboundData is passed without any cast.
     */
    override fun process(data: HttpInboundPacketData) {
        AnniversaryEventManager.postEditEvent(inboundData)
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundEditAnniversaryPacketDataSerializer.serialize(outboundData))
    }
}
