/*
 * Sends a mood change and announces it: createInboundData builds the inbound object from the same
 * outbound data that send serializes, and triggerEvent passes that object to MeEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.LbHttpOutboundChangeMyMoodPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundChangeMyMoodPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MeEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundChangeMyMoodPacketData

/**
 * 修改心情
 */
@HttpRequest(url = "usr/edmd")
@NotThreadSafe
class HttpChangeMyMoodPacket(callback: HttpCallback?, private val outboundData: LbHttpOutboundChangeMyMoodPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // The inbound object is seeded with the request data, so it is built from what was sent
        // rather than starting empty.
        inboundData = HttpInboundChangeMyMoodPacketData(outboundData)
    }

    fun send(): CancellableFuture = sendRequest(HttpOutboundChangeMyMoodPacketDataSerializer.serialize(outboundData))

    override fun triggerEvent() {
        // The cast assumes createInboundData has already stored the object; if inboundData is null
        // or another type, it throws before any event is fired.
        MeEventManager.fire(inboundData as HttpInboundChangeMyMoodPacketData)
    }
}
