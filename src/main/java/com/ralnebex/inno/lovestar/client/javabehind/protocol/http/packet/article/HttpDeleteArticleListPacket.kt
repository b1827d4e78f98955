/*
 * Deletes several articles. send serializes the outbound list data and passes it to sendRequest.
 * The answer is not parsed here, and the callback goes straight to the base packet. Unlike the
 * create packets, the constructor takes the outbound data before the callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDeleteListArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundDeleteArticleListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpDeleteArticleListProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Deletes several of my articles.
 */
@NotThreadSafe
@HttpRequest(url = HttpDeleteArticleListProtocol.URL)
class HttpDeleteArticleListPacket(private val outboundData: HttpOutboundDeleteListArticlePacketData, callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * Serializes at call time, so the body reflects outboundData as it is when send runs.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundDeleteArticleListPacketDataSerializer.serialize(outboundData))
}
