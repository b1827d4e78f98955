/*
 * Sends a reply. On success it hands the reply returned by the server to ArticleAgent, filed under
 * the article id taken from the request. createInboundData sets the inbound object, parse fills
 * it, and process reads the reply back from it; all three work on the same field. send serializes
 * the outbound data as the body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundCreateReplyPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundCreateReplyPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpCreateReplyProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.ArticleAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundCreateReplyPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundCreateReplyPacketDataParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Replies to an article, or to a reply; the reply made is kept so it shows before the list is fetched again.
 */
@NotThreadSafe
@HttpRequest(url = HttpCreateReplyProtocol.URL)
class HttpCreateReplyPacket(callback: HttpCallback?, private val outboundData: HttpOutboundCreateReplyPacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Both parse and process cast inboundData to this type.
     */
    override fun createInboundData() {
        inboundData = HttpInboundCreateReplyPacketData()
    }

    /**
     * A JsonException from the parser propagates out of parse.
     */
    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        HttpInboundCreateReplyPacketDataParser.parse(rawData, inboundData as HttpInboundCreateReplyPacketData)
    }

    /**
     * Nothing is stored when the operation failed or when no reply came back. For example, a
     * successful answer with a null articleReply leaves ArticleAgent untouched.
     */
    override fun process(data: HttpInboundPacketData) {
        // The reply is read from the inboundData field, while the success flag below is read from
        // the data argument.
        val reply = (inboundData as HttpInboundCreateReplyPacketData).articleReply
        if (data.isOperationSuccessful && reply != null) {
            // The reply is keyed by the article id the request carried, not by anything in the
            // reply itself.
            ArticleAgent.storeCreatedReply(outboundData.articleId, reply)
        }
    }
    /**
     * The body comes from outboundData, whose articleId process later reuses.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundCreateReplyPacketDataSerializer.serialize(outboundData))
}
