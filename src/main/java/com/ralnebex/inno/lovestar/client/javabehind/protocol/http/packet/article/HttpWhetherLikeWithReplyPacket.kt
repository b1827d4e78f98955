/*
 * Asks artcl/lkrply whether the user likes a reply, passing the optional callback to the base
 * class. createInboundData builds an HttpInboundWhetherLikeWithReplyPacketData from the outbound
 * data, tying the reply to the request that produced it. No process override exists, so handling
 * the result is left to the callback and the base class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundWhetherLikeWithReplyPacketDate
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundWhetherLikeWithReplyPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundWhetherLikeWithReplyPacketData

/**
 * 查看是否喜欢该回复.
 *
 */
@HttpRequest(url = "artcl/lkrply")
@NotThreadSafe
class HttpWhetherLikeWithReplyPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundWhetherLikeWithReplyPacketDate,
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Gives the inbound object the outbound data, so that the answer can be read alongside the
     * reply being asked about.
     */
    override fun createInboundData() {
        inboundData = HttpInboundWhetherLikeWithReplyPacketData(outboundData)
    }

    /**
     * Serializes outboundData to JSON and returns the CancellableFuture from sendRequest.
     */
    fun send(): CancellableFuture {
        val json = HttpOutboundWhetherLikeWithReplyPacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
