/*
 * Fetches the current tax rate with a request that has no body and reads the JSON reply into
 * HttpInboundGetTaxRatePacketData. createInboundData puts an empty object into the inherited
 * inboundData field, and parse fills that same object, so the two must run in that order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund.HttpInboundGetTaxRatePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.fund.HttpInboundGetTaxRatePacketDataParser

/**
 * Obtain the current tax rate
 */
@HttpRequest(url = "csh/gctrc")
@NotThreadSafe
internal class HttpGetTaxRatePacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // Replaces any earlier object so stale rate fields cannot survive into a new response.
        inboundData = HttpInboundGetTaxRatePacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast throws unless inboundData holds the object from createInboundData. Parser
        // JsonExceptions propagate unchanged.
        HttpInboundGetTaxRatePacketDataParser.parse(rawData, inboundData as HttpInboundGetTaxRatePacketData)
    }

    fun send(): CancellableFuture {
        // No body is sent; the caller receives a cancellable future.
        return sendRequest()
    }
}
