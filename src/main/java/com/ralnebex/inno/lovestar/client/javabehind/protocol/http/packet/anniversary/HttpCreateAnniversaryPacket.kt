/*
 * Creates an anniversary: send serializes the outboundData given at construction into the request
 * body. The reply goes into an HttpInboundCreateAnniversaryPacketData that createInboundData
 * places in the inherited inboundData field. parse fills that object through
 * LbHttpInboundCreateAnniversaryPacketDataParser, and process hands the same object to
 * AnniversaryEventManager as a received-packet event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.anniversary

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.anniversary.HttpOutboundCreateAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.anniversary.HttpOutboundCreateAnniversaryPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.AnniversaryEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary.HttpInboundCreateAnniversaryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.anniversary.LbHttpInboundCreateAnniversaryPacketDataParser

@HttpRequest(url = "annvrsrs/a")
@NotThreadSafe
class HttpCreateAnniversaryPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundCreateAnniversaryPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundCreateAnniversaryPacketData()
    }

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The cast ties parse to the type created in createInboundData; if either changes alone,
        // this throws.
        val inboundData = inboundData as HttpInboundCreateAnniversaryPacketData
        LbHttpInboundCreateAnniversaryPacketDataParser.parse(rawData, inboundData)
    }

    /**
     * The data parameter goes unused. The event receives the inboundData field, cast to the create
     * type, so it carries the object the parser wrote into.
     */
    override fun process(data: HttpInboundPacketData) {
        AnniversaryEventManager.postPacketReceivedEvent(inboundData as HttpInboundCreateAnniversaryPacketData)
    }

    /**
     * The body is built from outboundData on every call, so changes made to that object before
     * send shows up in the request.
     */
    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundCreateAnniversaryPacketDataSerializer.serialize(outboundData))
    }
}
