/*
 * Sends a secured HTTP request with no body to the endpoint named in the annotation, and reads the
 * JSON reply into its own inbound data object. createInboundData supplies that object, parse fills
 * it through the matching parser, and send starts the request and returns a cancellable handle.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.kiss

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss.HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketDataParser

@NotThreadSafe
@HttpRequest(url = "gms/chckcplsppt2v2fngrkssgm")
class HttpCheckBoundUserSupport2v2FingerKissGamePacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Must assign the same type that parse casts to, otherwise parse fails with a
     * ClassCastException.
     */
    override fun createInboundData() {
        inboundData = HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketDataParser.parse(rawData, inboundData as HttpInboundCheckBoundUserSupport2v2FingerKissGamePacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
