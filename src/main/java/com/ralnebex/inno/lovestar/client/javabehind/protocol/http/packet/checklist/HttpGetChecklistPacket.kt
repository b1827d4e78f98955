/*
 * Fetches a checklist page. send serializes the request data, createInboundData sets a
 * HttpInboundGetChecklistPacketData, and parse fills it through
 * LbHttpInboundGetChecklistPacketDataParser. parse casts inboundData to that type, so it relies on
 * createInboundData having run first. The class is internal to its module.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundGetChecklistPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.checklist.HttpOutboundGetChecklistPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.checklist.HttpGetChecklistProtocol
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.checklist.LbHttpInboundGetChecklistPacketDataParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * A page of the couple's checklist.
 */
@NotThreadSafe
@HttpRequest(url = HttpGetChecklistProtocol.URL)
internal class HttpGetChecklistPacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetChecklistPacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Sets the object that parse fills. Both methods must name the same class, or the cast fails.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetChecklistPacketData()
    }

    /**
     * Parser errors reach the caller of parse as a JsonException.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        LbHttpInboundGetChecklistPacketDataParser.parse(rawData, inboundData as HttpInboundGetChecklistPacketData)
    }

    /**
     * The body carries the serialized outboundData. The answer arrives later through parse, not
     * through this return value.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundGetChecklistPacketDataSerializer.serialize(outboundData))
}
