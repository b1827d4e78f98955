/*
 * Sends an article report to artcl/r, passing the optional callback to the base class. Only send
 * is defined here: no process override reacts to the reply, so the outcome reaches the caller
 * through the callback or the returned future.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundReportArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundReportArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 举报文章.
 *
 */
@HttpRequest(url = "artcl/r")
@NotThreadSafe
class HttpReportArticlePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundReportArticlePacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Builds the JSON from outboundData on each call and returns sendRequest's CancellableFuture.
     */
    fun send(): CancellableFuture {
        val json = HttpOutboundReportArticlePacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
