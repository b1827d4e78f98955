/*
 * Fetches the member configuration from the "mmbrsp/conf" endpoint without a request body and
 * fills a typed inbound object from the JSON reply. createInboundData puts a fresh
 * HttpInboundGetMemberConfigPacketData into the shared inboundData field, and parse casts that
 * field back to the same type, so createInboundData must have run before parse and the two types
 * must match.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.membership

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.membership.HttpInboundGetMemberConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.membership.HttpInboundGetMemberConfigPacketDataParser

@HttpRequest(url = "mmbrsp/conf")
@NotThreadSafe
class HttpGetMemberConfigPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetMemberConfigPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The parser writes into the existing inbound object rather than returning a new one, and
        // JsonException from malformed input is passed on to the caller.
        HttpInboundGetMemberConfigPacketDataParser.parse(rawData, inboundData as HttpInboundGetMemberConfigPacketData)
    }

    /**
     * Calls the no-argument sendRequest, so no serialized payload is attached to this request.
     */
    fun send(): CancellableFuture {
        return super.sendRequest()
    }
}
