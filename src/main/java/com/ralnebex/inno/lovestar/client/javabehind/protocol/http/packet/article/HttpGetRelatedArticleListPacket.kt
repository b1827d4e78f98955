/*
 * Fetches articles related to a given one from artcl/gtartclbyrltv, extending
 * AbstractSecuredHttpProtocolPacket directly rather than through a shared base. send serializes
 * the outbound query and passes it to sendRequest. The reply is parsed into
 * HttpInboundGetRelatedArticleListPacketData, which createInboundData must have placed in
 * inboundData first. There is no process override, so handling after the reply is left to the
 * parent class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRelatedArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetRelatedArticleListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.test.ClientInternalTest
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetRelatedArticleListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetRelatedArticleListPacketDataParser

@NotThreadSafe
@HttpRequest(url = "artcl/gtartclbyrltv")
class HttpGetRelatedArticleListPacket(
    callback: HttpCallback?,
    private var outboundData: HttpOutboundGetRelatedArticleListPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetRelatedArticleListPacketData()
    }

    /**
     * The return type is inferred from the cast, so callers get the related-list model without
     * casting it themselves. It throws if createInboundData has not run.
     */
    override fun getInboundData() = inboundData as HttpInboundGetRelatedArticleListPacketData

    override fun parse(rawData: String) {
        HttpInboundGetRelatedArticleListPacketDataParser.parse(rawData, inboundData as HttpInboundGetRelatedArticleListPacketData)
    }

    /**
     * Whether the reply is decrypted is decided by a new ClientInternalTest on each call.
     */
    override fun responseNeedDecrypt(): Boolean = ClientInternalTest().responseNeedDecrypt()

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundGetRelatedArticleListPacketDataSerializer.serialize(outboundData))
    }
}
