/*
 * Fetches an advert UUID from the secured endpoint and parses the reply into
 * HttpInboundGetAdvertUUIDPacketData. createInboundData installs that object in the inherited
 * inboundData field, and parse casts the field back before passing it with the raw text to
 * HttpInboundGetAdvertUUIDPacketDataParser, which writes into it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertUUIDPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.advert.HttpInboundGetAdvertUUIDPacketDataParser

@HttpRequest(url = "v1/advrtsmnt/hsh")
@NotThreadSafe
class HttpAdvertUUIDPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    fun send(): CancellableFuture {
        return sendRequest()
    }

    override fun createInboundData() {
        inboundData = HttpInboundGetAdvertUUIDPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The local name shadows the inherited field. A null or differently typed field makes this
        // cast throw before the parser runs.
        val inboundData = inboundData as HttpInboundGetAdvertUUIDPacketData
        HttpInboundGetAdvertUUIDPacketDataParser.parse(rawData, inboundData)
    }
}
