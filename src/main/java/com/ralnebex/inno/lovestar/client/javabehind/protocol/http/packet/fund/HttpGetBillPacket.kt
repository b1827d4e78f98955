/*
 * Requests bill data, sending the caller's HttpOutboundGetBillPacketData serialized as the body
 * and parsing the JSON reply into HttpInboundGetBillPacketData. The outbound object is read only
 * inside send. Meanwhile, createInboundData and parse share the inherited inboundData field, and
 * parse must follow createInboundData for its cast to succeed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundGetBillPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.fund.HttpOutboundGetBillPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund.HttpInboundGetBillPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.fund.HttpInboundGetBillPacketDataParser

@HttpRequest(url = "csh/bllv2")
@NotThreadSafe
internal class HttpGetBillPacket(
        callback: HttpCallback?,
        private val outboundData: HttpOutboundGetBillPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        // A new empty object per call, so parsed fields never carry over from an earlier response.
        inboundData = HttpInboundGetBillPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser writes into the existing inboundData instance rather than returning a result,
        // and the cast fails if that instance is missing or of another type.
        HttpInboundGetBillPacketDataParser.parse(rawData, inboundData as HttpInboundGetBillPacketData)
    }

    fun send(): CancellableFuture {
        // The body is built from outboundData at call time, so a serializer exception escapes from
        // send before any request is made.
        return sendRequest(HttpOutboundGetBillPacketDataSerializer.serialize(outboundData))
    }
}
