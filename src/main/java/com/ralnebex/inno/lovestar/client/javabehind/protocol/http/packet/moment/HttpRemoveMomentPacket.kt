/*
 * Sends a request to remove one moment and, when the reply reports success, removes it from the
 * agent's cache by the id the request was built with. The reply data is built from the same
 * outbound data, so request, reply and cache update all refer to one moment.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.moment

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.moment.HttpRemoveMomentProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment.HttpOutboundRemoveMomentPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.moment.HttpOutboundRemoveMomentPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundRemoveMomentPacketData

/**
 * Removes one of my moments; once the server agrees it leaves the cache too.
 */
@HttpRequest(url = HttpRemoveMomentProtocol.URL)
@NotThreadSafe
class HttpRemoveMomentPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundRemoveMomentPacketData
) : AbstractHttpMomentPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundRemoveMomentPacketData(outboundData)
    }

    override fun process(data: HttpInboundPacketData) {
        // The cast holds only if createInboundData ran first and set this type.
        val inboundData = inboundData as HttpInboundRemoveMomentPacketData
        if (inboundData.isOperationSuccessful) {
            agent.remove(outboundData.momentId)
        }
        // Listeners hear the reply even on failure; on success the cache is already updated when
        // they do.
        eventManager.fire(inboundData)
    }

    fun send(): CancellableFuture = sendRequest(HttpOutboundRemoveMomentPacketDataSerializer.serialize(outboundData))
}
