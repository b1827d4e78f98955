/*
 * Deletes one article. send serializes the outbound data and passes it to sendRequest, and no
 * inbound type or parse is overridden. As in the list delete packet, the outbound data comes
 * before the callback in the constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDeleteArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundDeleteArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpDeleteArticleProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Deletes one of my articles.
 */
@NotThreadSafe
@HttpRequest(url = HttpDeleteArticleProtocol.URL)
class HttpDeleteArticlePacket(private val outboundData: HttpOutboundDeleteArticlePacketData, callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * The body is built from outboundData at this call, and the future from sendRequest is
     * returned.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundDeleteArticlePacketDataSerializer.serialize(outboundData))
}
