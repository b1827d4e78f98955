/*
 * Sends a token-refresh request and turns the reply into a refresh-token event. The inbound holder
 * is created from the outbound request data, so event handlers see both what was sent and what
 * came back. putAdditionalInfoInResponseData stamps the retry count given at construction onto
 * that holder. The request goes through the base class's token-less refresh send path.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.common.protocol.http.parser.HttpInboundRefreshTokenPacketDataParser
import com.ralnebex.inno.lovestar.client.common.protocol.http.serializer.HttpOutboundRefreshTokenPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "v1/usr/rtk")
@NotThreadSafe
class HttpRefreshTokenPacket(
    callback: HttpCallback?, private val outboundData: HttpOutboundRefreshTokenPacketData,
    private val retriedTimes: Int
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundRefreshTokenPacketData(outboundData)
    }

    override fun parse(rawData: String) {
        HttpInboundRefreshTokenPacketDataParser.parse(rawData, inboundData as HttpInboundRefreshTokenPacketData)
    }

    /**
     * The cast is unconditional, so this relies on createInboundData having already set an
     * HttpInboundRefreshTokenPacketData. A packet built with retriedTimes 2 makes the event carry
     * 2.
     */
    override fun putAdditionalInfoInResponseData() {
        (inboundData as HttpInboundRefreshTokenPacketData).retriedTimes = retriedTimes
    }

    fun send(): CancellableFuture {
        return sendRequestWithoutTokenForRefreshToken(
            HttpOutboundRefreshTokenPacketDataSerializer.serialize(
                outboundData
            )
        )
    }

    /**
     * The event receives the same holder that parse filled, including the stamped retry count.
     */
    override fun triggerEvent() {
        httpEventManager.onRefreshTokenPacketReceivedEvent(inboundData as HttpInboundRefreshTokenPacketData)
    }
}
