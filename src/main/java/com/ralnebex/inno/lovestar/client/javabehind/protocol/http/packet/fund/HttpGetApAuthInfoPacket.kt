/*
 * Fetches authorization information with a request that has no body and parses the JSON reply into
 * HttpInboundGetApAuthInfoPacketData. createInboundData stores an empty object in the inherited
 * inboundData field, and parse casts that field back and fills it. Parse therefore relies on
 * createInboundData having run first. send only starts the request and returns its cancellable
 * future.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.fund

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.fund.HttpInboundGetApAuthInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.fund.HttpInboundGetApAuthInfoPacketDataParser

/**
 * Obtain the authorization information for the third party payment interface.
 */
@HttpRequest(url = "csh/authalpy")
@NotThreadSafe
internal class HttpGetApAuthInfoPacket(
        callback: HttpCallback?
) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Overwrites any previous object, so a second response never mixes with fields left from the
     * first.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetApAuthInfoPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // Throws if inboundData is not the object assigned above. JSON errors from the parser are
        // not caught here.
        HttpInboundGetApAuthInfoPacketDataParser.parse(rawData, inboundData as HttpInboundGetApAuthInfoPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest()
    }
}
