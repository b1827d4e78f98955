/*
 * Sends a mall login request and reads its reply into a typed HttpInboundMallLoginPacketData. On
 * send, HttpOutboundMallLoginPacketDataSerializer turns the outbound data into JSON. On reply,
 * createInboundData must already have put an HttpInboundMallLoginPacketData into inboundData,
 * because both parse and getInboundData cast to that type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundMallLoginPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.misc.HttpOutboundMallLoginPacketDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundMallLoginPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundMallLoginPacketDataParser

@HttpRequest(url = "mall/yznlgn")
@NotThreadSafe
class HttpMallLoginPacket constructor(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundMallLoginPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundMallLoginPacketData()
    }

    /**
     * Narrows the base return type so callers read the typed result without casting; the cast
     * fails if inboundData holds any other type.
     */
    override fun getInboundData(): HttpInboundMallLoginPacketData {
        return inboundData as HttpInboundMallLoginPacketData
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser is given the object that createInboundData made, and nothing is returned or
        // reassigned. So the instance getInboundData returns is that same object.
        HttpInboundMallLoginPacketDataParser.parse(rawData, inboundData as HttpInboundMallLoginPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundMallLoginPacketDataSerializer.serialize(outboundData))
    }
}
