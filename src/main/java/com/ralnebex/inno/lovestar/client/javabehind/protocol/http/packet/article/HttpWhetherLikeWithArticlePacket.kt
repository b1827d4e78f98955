/*
 * Asks artcl/lk whether the user likes an article, passing the optional callback to the base
 * class. createInboundData pairs the reply holder with the outbound data, so the result can be
 * matched to the article that was asked about. There is no process override, so the result is not
 * written to any cache here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundWhetherLikeWithArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundWhetherLikeWithArticlePacketData

/**
 * 查看是否喜欢该文章.
 *
 */
@HttpRequest(url = "artcl/lk")
@NotThreadSafe
class HttpWhetherLikeWithArticlePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundWhetherLikeWithArticlePacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Stores the outbound data inside the inbound object, so that a reply can be traced back to
     * its request.
     */
    override fun createInboundData() {
        inboundData = HttpInboundWhetherLikeWithArticlePacketData(outboundData)
    }

    /**
     * Serializes outboundData to JSON and returns sendRequest's future.
     */
    fun send(): CancellableFuture {
        val json = HttpOutboundWhetherLikeWithArticlePacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
