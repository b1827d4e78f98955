/*
 * Fetches the checklist tasks around one task. send serializes the request data, createInboundData
 * sets a HttpInboundGetPartialChecklistPacketData, and parse fills it through
 * LbHttpInboundGetPartialChecklistPacketDataParser. Because parse casts inboundData,
 * createInboundData must run before it. The class is internal to its module.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundGetPartialChecklistPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.checklist.HttpOutboundGetPartialChecklistPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.checklist.HttpGetPartialChecklistProtocol
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetPartialChecklistPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.checklist.LbHttpInboundGetPartialChecklistPacketDataParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * The checklist tasks around one task.
 */
@NotThreadSafe
@HttpRequest(url = HttpGetPartialChecklistProtocol.URL)
internal class HttpGetPartialChecklistPacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetPartialChecklistPacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Sets the object that parse fills. If either method changes type, the cast in parse fails.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetPartialChecklistPacketData()
    }

    /**
     * The parsed fields go into the existing inbound object. A JsonException propagates.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        LbHttpInboundGetPartialChecklistPacketDataParser.parse(rawData, inboundData as HttpInboundGetPartialChecklistPacketData)
    }

    /**
     * The body is built from outboundData when send is called. The tasks themselves arrive through
     * parse.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundGetPartialChecklistPacketDataSerializer.serialize(outboundData))
}
