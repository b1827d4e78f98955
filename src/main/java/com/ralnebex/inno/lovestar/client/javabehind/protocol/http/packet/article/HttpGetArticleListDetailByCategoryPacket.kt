/*
 * Requests the category article list in its detail form, using the same URL and the same parser as
 * the plain category list request but filling an
 * HttpInboundGetArticleListDetailByCategoryPacketData. Unlike that request, process does nothing
 * here, so no result is saved locally.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByCategoryPacketData
import com.ralnebex.inno.lovestar.client.api.http.test.ClientInternalTest
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleListDetailByCategoryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetArticleListByCategoryPacketDataParser

/**
 * 从服务器获取文章列表详情-按文章类型分。
 */
@HttpRequest(url = "artcl/gtartclbyctgryidv2")
@NotThreadSafe
class HttpGetArticleListDetailByCategoryPacket(
    callback: HttpCallback?,
    outboundData: HttpOutboundGetArticleByCategoryPacketData
) : HttpGetArticleListByCategoryBasePacket(callback, outboundData) {
    override fun createInboundData() {
        inboundData = HttpInboundGetArticleListDetailByCategoryPacketData()
    }

    override fun getInboundData(): HttpInboundGetArticleListDetailByCategoryPacketData {
        return inboundData as HttpInboundGetArticleListDetailByCategoryPacketData
    }

    override fun parse(rawData: String) {
        // The category list parser is reused and receives the detail type, so inboundData must
        // still hold the object made in createInboundData or the cast fails.
        HttpInboundGetArticleListByCategoryPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetArticleListDetailByCategoryPacketData
        )
    }

    /**
     * A new ClientInternalTest instance on every call decides whether the response is decrypted.
     */
    override fun responseNeedDecrypt(): Boolean {
        return ClientInternalTest().responseNeedDecrypt()
    }

    override fun process(data: HttpInboundPacketData) {
        // 该资源无需处理
    }
}
