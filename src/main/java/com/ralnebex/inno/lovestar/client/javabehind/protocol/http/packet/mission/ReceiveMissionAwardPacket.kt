/*
 * Asks "mssn/rcvawrds" to grant the mission award described by the outbound data, which is
 * serialized at send time. The reply is held in a HttpInboundReceiveMissionAwardPacketData created
 * by createInboundData. On success, process links the original request into that object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.mission

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.inbound.mission.HttpInboundReceiveMissionAwardPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundReceiveMissionAwardPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.mission.HttpOutboundReceiveMissionAwardPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "mssn/rcvawrds")
@NotThreadSafe
class ReceiveMissionAwardPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundReceiveMissionAwardPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundReceiveMissionAwardPacketData()
    }

    /**
     * The success flag is read from the data argument, while the request is written onto the
     * inboundData field. On failure the inbound object keeps whatever outboundData value it was
     * created with.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            (inboundData as HttpInboundReceiveMissionAwardPacketData).outboundData = outboundData
        }
    }

    fun send(): CancellableFuture {
        // Serializes the award request from the constructor's outbound data, the same object
        // process later attaches to the result.
        return super.sendRequest(HttpOutboundReceiveMissionAwardPacketDataSerializer.serialize(outboundData))
    }
}
