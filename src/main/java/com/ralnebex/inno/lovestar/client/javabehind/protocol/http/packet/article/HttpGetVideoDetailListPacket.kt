/*
 * Fetches from artcl/gtvlst with the same endpoint and outbound query as HttpGetVideoListPacket,
 * but parses the reply into HttpInboundGetVideoDetailListPacketData. Sending comes from
 * HttpGetVideoListBasePacket. There is no process, responseNeedDecrypt or getInboundData override,
 * so the detail model is reached only by casting inboundData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetVideoListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetVideoDetailListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetVideoDetailListPacketDataParser

@NotThreadSafe
@HttpRequest(url = "artcl/gtvlst")
class HttpGetVideoDetailListPacket(
    callback: HttpCallback?,
    outboundData: HttpOutboundGetVideoListPacketData
) : HttpGetVideoListBasePacket(callback, outboundData) {
    override fun createInboundData() {
        inboundData = HttpInboundGetVideoDetailListPacketData()
    }

    /**
     * Casts inboundData, so createInboundData must run first.
     */
    override fun parse(rawData: String) {
        HttpInboundGetVideoDetailListPacketDataParser.parse(rawData, inboundData as HttpInboundGetVideoDetailListPacketData)
    }
}
