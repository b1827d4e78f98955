/*
 * Asks the secured endpoint named in the HttpRequest annotation for the advert configuration and
 * fills a typed reply object from the response. createInboundData puts an empty
 * HttpInboundGetAdvertConfigPacketData into the inherited inboundData field, and parse later casts
 * that same field back and hands the raw text to the matching parser, so the two overrides must
 * agree on the type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.advert.HttpInboundGetAdvertConfigPacketDataParser

@HttpRequest(url = "v1/advrtsmnt/cnfg")
@NotThreadSafe
class HttpAdvertConfigPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * The request carries no body, and the returned future comes straight from the inherited
     * sendRequest.
     */
    fun send(): CancellableFuture {
        return sendRequest()
    }

    override fun createInboundData() {
        inboundData = HttpInboundGetAdvertConfigPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast fails if inboundData is null or holds another type, so createInboundData must
        // have filled it before parse runs.
        val inboundData: HttpInboundGetAdvertConfigPacketData =
            inboundData as HttpInboundGetAdvertConfigPacketData
        HttpInboundGetAdvertConfigPacketDataParser.parse(rawData, inboundData)
    }
}
