/*
 * Sends a request with no body and reads the reply into an HttpInboundAppEvaluatePacketData.
 * createInboundData supplies that holder and parse fills it from the raw response text; both
 * override hooks of AbstractSecuredHttpProtocolPacket. send starts the request and returns a
 * CancellableFuture.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundAppEvaluatePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundAppEvaluatePacketDataParser

@HttpRequest(url = "usr/cmmnt")
@NotThreadSafe
class HttpAppEvaluatePacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundAppEvaluatePacketData()
    }

    override fun parse(rawData: String) {
        // The cast holds only while inboundData still refers to the object made in
        // createInboundData; any other type there throws ClassCastException.
        HttpInboundAppEvaluatePacketDataParser.parse(rawData, inboundData as HttpInboundAppEvaluatePacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
