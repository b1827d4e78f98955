/*
 * Fetches couple-related information with a secured request that carries no body. An empty
 * response object is created, and parse fills it from the raw reply. getInboundData returns that
 * object already cast to its concrete type, so callers need no cast of their own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetCoupleRelatedInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundGetCoupleRelatedInfoPacketDataParser

@HttpRequest(url = "brkup/gtcplstts")
@NotThreadSafe
internal class HttpGetCoupleRelatedInfoPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetCoupleRelatedInfoPacketData()
    }

    /**
     * The cast holds only once createInboundData has stored an
     * HttpInboundGetCoupleRelatedInfoPacketData. Before that, it throws.
     */
    override fun getInboundData(): HttpInboundGetCoupleRelatedInfoPacketData = inboundData as HttpInboundGetCoupleRelatedInfoPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) =
        HttpInboundGetCoupleRelatedInfoPacketDataParser.parse(rawData, inboundData as HttpInboundGetCoupleRelatedInfoPacketData)

    fun send(): CancellableFuture = sendRequest()
}
