/*
 * Reports time spent on an article page to artcllg/stytm. The packet takes no callback and does
 * not override process, so nothing in this class reacts to the reply.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundStayArticleTimeStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundStayArticleTimeStatisticsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * 文章页面停留时长统计.
 *
 */
@HttpRequest(url = "artcllg/stytm")
@NotThreadSafe
class HttpStayArticleTimeStatisticsPacket(
    private val outboundData: HttpOutboundStayArticleTimeStatisticsPacketData,
) : AbstractSecuredHttpProtocolPacket() {

    /**
     * Serializes the stay-time data to JSON and returns the future from sendRequest.
     */
    fun send(): CancellableFuture {
        val json = HttpOutboundStayArticleTimeStatisticsPacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
