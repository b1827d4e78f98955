/*
 * Asks for the cat's detailed info and reads the reply into a typed object. createInboundData puts
 * a new HttpInboundIndexDetailsInfoPacketData into inboundData. parse hands the raw text and that
 * object to the matching parser, which fills it in place. send issues the request with no body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.cat.HttpInboundIndexDetailsInfoPacketDataParser

/**
 * 获取小猫详细信息
 */
@HttpRequest(url = "v1/cpl/indx")
@NotThreadSafe
class HttpIndexDetailsInfoPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundIndexDetailsInfoPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast needs inboundData to be the object created in createInboundData; a null or
        // other value throws here. Bad JSON from the parser surfaces as the declared
        // JsonException.
        HttpInboundIndexDetailsInfoPacketDataParser.parse(rawData, inboundData as HttpInboundIndexDetailsInfoPacketData)
    }

    fun send(): CancellableFuture {
        // There is no request payload, so the plain sendRequest overload is enough.
        return sendRequest()
    }
}
