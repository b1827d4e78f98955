/*
 * Asks without a body and reads the answer into its own inbound object. createInboundData makes a
 * fresh HttpInboundCheckDonutArticleUnreadCountPacketData, parse fills it through the matching
 * parser, and send starts the request. parse casts inboundData to that type, so the object set by
 * createInboundData must still be in place when parse runs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpCheckDonutArticleUnreadCountProtocol
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCheckDonutArticleUnreadCountPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundCheckDonutArticleUnreadCountPacketDataParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Asks whether my articles have unread replies or were turned down in review.
 */
@NotThreadSafe
@HttpRequest(url = HttpCheckDonutArticleUnreadCountProtocol.URL)
class HttpCheckDonutArticleUnreadCountPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Sets the concrete type that parse later casts to. Any other type here would make that cast
     * throw.
     */
    override fun createInboundData() {
        inboundData = HttpInboundCheckDonutArticleUnreadCountPacketData()
    }

    /**
     * A JsonException from the parser leaves this method uncaught.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundCheckDonutArticleUnreadCountPacketDataParser.parse(rawData, inboundData as HttpInboundCheckDonutArticleUnreadCountPacketData)
    }

    /**
     * Calls sendRequest with no argument, so no body is built.
     */
    fun send(): CancellableFuture = sendRequest()
}
