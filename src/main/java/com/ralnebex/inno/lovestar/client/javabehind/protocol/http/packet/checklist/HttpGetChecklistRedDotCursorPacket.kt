/*
 * Asks for the latest checklist cursor without a body. createInboundData sets the inbound object,
 * parse fills it through its parser, and send starts the request. Nothing here compares the cursor
 * with a stored one; that is left to whoever reads the inbound data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.checklist

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.def.checklist.HttpGetChecklistRedDotCursorProtocol
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistRedDotCursorPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.checklist.HttpInboundGetChecklistRedDotCursorPacketDataParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * The cursor of the latest checklist change, for the red dot.
 */
@NotThreadSafe
@HttpRequest(url = HttpGetChecklistRedDotCursorProtocol.URL)
internal class HttpGetChecklistRedDotCursorPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * parse casts inboundData to exactly this class, so the two must match.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetChecklistRedDotCursorPacketData()
    }

    /**
     * The parser fills the object set above. A JsonException leaves this method.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundGetChecklistRedDotCursorPacketDataParser.parse(rawData, inboundData as HttpInboundGetChecklistRedDotCursorPacketData)
    }

    /**
     * No argument is passed to sendRequest, so the request has no body.
     */
    fun send(): CancellableFuture = sendRequest()
}
