/*
 * Requests the list of articles the current user liked. send serializes the outbound data and
 * passes it to sendRequest. parse then fills an HttpInboundGetMyLikedArticleListPacketData made by
 * createInboundData. Beyond parsing, the class does nothing with the response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyLikedArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetMyLikedArticleListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetMyLikedArticleListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetMyLikedArticleListPacketDataParser

/**
 * 获取我点赞的文章列表。
 */
@HttpRequest(url = "artcl/mylk")
@NotThreadSafe
class HttpGetMyLikedArticleListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetMyLikedArticleListPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetMyLikedArticleListPacketData()
    }

    override fun parse(rawData: String) {
        // inboundData is cast to the liked-list type, so it must still hold the object made in
        // createInboundData.
        HttpInboundGetMyLikedArticleListPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetMyLikedArticleListPacketData
        )
    }

    fun send(): CancellableFuture {
        // The serialized content comes only from the outbound data passed to the constructor.
        val content = HttpOutboundGetMyLikedArticleListPacketDataSerializer.serialize(outboundData)
        return sendRequest(content)
    }
}
