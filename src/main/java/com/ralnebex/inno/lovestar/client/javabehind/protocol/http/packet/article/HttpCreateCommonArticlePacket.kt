/*
 * Publishes a text-and-picture article through the same URL, serializer, inbound type and parser
 * as the video and mixed-image packets; only the outbound data class differs. createInboundData
 * sets a HttpInboundCreateArticlePacketData, parse fills that same object, and send serializes the
 * outbound data as the body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateCommonArticleData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundCreateArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpCreateArticleProtocol
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateArticlePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundCreateArticlePacketDataParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Publishes an article of text and pictures.
 */
@NotThreadSafe
@HttpRequest(url = HttpCreateArticleProtocol.URL)
class HttpCreateCommonArticlePacket(callback: HttpCallback?, private val outboundData: HttpOutboundCreateCommonArticleData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * If the inbound type changes, parse must change with it, because parse casts to this exact
     * class.
     */
    override fun createInboundData() {
        inboundData = HttpInboundCreateArticlePacketData()
    }

    /**
     * The parser writes into the object set above instead of returning a new one. A JsonException
     * from it propagates out of parse.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundCreateArticlePacketDataParser.parse(rawData, inboundData as HttpInboundCreateArticlePacketData)
    }

    /**
     * HttpOutboundCreateArticlePacketDataSerializer.serialize is also called with the video and
     * mixed-image outbound types, so it accepts more than this one data class.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundCreateArticlePacketDataSerializer.serialize(outboundData))
}
