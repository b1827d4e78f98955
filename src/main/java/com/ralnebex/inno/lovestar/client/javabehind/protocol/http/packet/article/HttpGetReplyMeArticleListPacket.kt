/*
 * Fetches the reply-me article list from artcl/rplyme. send serializes the
 * HttpOutboundGetReplyMeListPacketData query and passes it to sendRequest. The raw reply goes to
 * HttpInboundGetReplyMeListPacketDataParser, which fills the
 * HttpInboundGetReplyMeArticleListPacketData that createInboundData put in inboundData. Unlike the
 * related and recommended list packets, it overrides neither responseNeedDecrypt nor process, so
 * both come from AbstractSecuredHttpProtocolPacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetReplyMeListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetReplyMeListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetReplyMeArticleListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetReplyMeListPacketDataParser

@NotThreadSafe
@HttpRequest(url = "artcl/rplyme")
class HttpGetReplyMeArticleListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetReplyMeListPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetReplyMeArticleListPacketData()
    }

    override fun getInboundData() = inboundData as HttpInboundGetReplyMeArticleListPacketData

    /**
     * Relies on createInboundData having set inboundData to the reply-me model; otherwise the cast
     * throws before parsing starts.
     */
    override fun parse(rawData: String) {
        HttpInboundGetReplyMeListPacketDataParser.parse(rawData, inboundData as HttpInboundGetReplyMeArticleListPacketData)
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetReplyMeListPacketDataSerializer.serialize(outboundData))
    }
}
