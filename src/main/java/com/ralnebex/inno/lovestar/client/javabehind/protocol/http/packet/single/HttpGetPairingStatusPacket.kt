/*
 * Asks for the current pairing status with a request that has no body. The JSON reply is parsed
 * into a pairing status model for the callback or the returned future to use. createInboundData
 * creates that model and parse fills it, so parse relies on createInboundData having run first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.single

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.inbound.single.HttpInboundGetPairingStatusPacketData
import com.ralnebex.inno.lovestar.client.api.http.parser.single.HttpInboundGetPairingStatusPacketDataParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 获取当前配对状态的协议包。
 */
@HttpRequest(url = "sngl/stts")
@NotThreadSafe
class HttpGetPairingStatusPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetPairingStatusPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast throws if inboundData is unset, and a JsonException from the parser propagates
        // out of parse.
        HttpInboundGetPairingStatusPacketDataParser.parse(rawData, inboundData as HttpInboundGetPairingStatusPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
