/*
 * Requests the list of articles the current user created. send serializes the outbound data and
 * hands it to sendRequest. The response text is parsed into an
 * HttpInboundGetMyArticleListPacketData, which getInboundData returns with its concrete type. The
 * class adds no handling after parsing, so the result is not stored locally here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetMyArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetMyArticleListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetMyArticleListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetArticleListPacketDataParser

/**
 * 获取我自己创建的文章列表。
 */
@HttpRequest(url = "artcl/mylst")
@NotThreadSafe
class HttpGetMyArticleListPacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetMyArticleListPacketData) : AbstractSecuredHttpProtocolPacket(
    callback
) {
    override fun createInboundData() {
        inboundData = HttpInboundGetMyArticleListPacketData()
    }

    override fun getInboundData(): HttpInboundGetMyArticleListPacketData {
        return inboundData as HttpInboundGetMyArticleListPacketData
    }

    override fun parse(rawData: String) {
        // A general article list parser is shared here. It fills the holder made in
        // createInboundData, so the cast depends on inboundData still being that type.
        HttpInboundGetArticleListPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetMyArticleListPacketData
        )
    }

    fun send(): CancellableFuture {
        // Each call serializes the same outbound data that was given to the constructor.
        val content = HttpOutboundGetMyArticleListPacketDataSerializer.serialize(outboundData)
        return sendRequest(content)
    }
}
