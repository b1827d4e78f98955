/*
 * Shared sender for the two recommended-article packets. It holds the outbound query and, on send,
 * serializes it and hands the result to sendRequest, returning the CancellableFuture that call
 * gives back.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRecommendArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetRecommendArticleListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket

open class HttpGetRecommendArticleListBasePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetRecommendArticleListPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * The outbound object is serialized on each call, so it is read at send time rather than at
     * construction.
     */
    fun send(): CancellableFuture = sendRequest(
        HttpOutboundGetRecommendArticleListPacketDataSerializer.serialize(outboundData)
    )
}
