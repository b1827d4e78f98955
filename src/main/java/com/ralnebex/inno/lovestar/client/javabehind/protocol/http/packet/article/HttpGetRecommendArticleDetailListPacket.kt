/*
 * Requests the recommended-article list from artcl/rcmmndlstv3 and parses the reply into the
 * detail-list model instead of the plain list model. Sending comes from
 * HttpGetRecommendArticleListBasePacket, so this class only chooses which inbound object is built
 * and which parser fills it. It adds no process or responseNeedDecrypt override.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRecommendArticleListPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetRecommendArticleDetailListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetRecommendArticleDetailListPacketDataParser

/**
 * 获取推荐文章详情列表。
 */
@HttpRequest(url = "artcl/rcmmndlstv3")
@NotThreadSafe
class HttpGetRecommendArticleDetailListPacket(
    callback: HttpCallback?,
    outboundData: HttpOutboundGetRecommendArticleListPacketData
) : HttpGetRecommendArticleListBasePacket(callback, outboundData) {

    /**
     * Must run before parse or getInboundData, because both cast inboundData to the detail type
     * and throw if it is null or of another type.
     */
    override fun createInboundData() {
        inboundData = HttpInboundGetRecommendArticleDetailListPacketData()
    }

    override fun getInboundData(): HttpInboundGetRecommendArticleDetailListPacketData =
        inboundData as HttpInboundGetRecommendArticleDetailListPacketData

    override fun parse(rawData: String) {
        HttpInboundGetRecommendArticleDetailListPacketDataParser.parse(rawData, inboundData as HttpInboundGetRecommendArticleDetailListPacketData)
    }
}
