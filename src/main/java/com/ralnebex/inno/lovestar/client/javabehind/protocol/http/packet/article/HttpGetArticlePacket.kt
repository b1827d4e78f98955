/*
 * Fetches the full content of one article by id. send serializes the outbound data and passes it
 * to sendRequest. The response text then goes through parse into an
 * HttpInboundGetArticleDetailsPacketData, which getInboundData returns. process ignores success
 * and checks only the result code: when the article does not exist, it drops the article from the
 * current user's recommend cache.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpGetArticleProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.article.DonutArticleListCache
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleDetailsPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.LbHttpInboundGetArticleDetailsPacketDataParser

/**
 * 获取文章的详细内容。
 */
@HttpRequest(url = "artcl/gt")
@NotThreadSafe
class HttpGetArticlePacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetArticlePacketData) :
    AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetArticleDetailsPacketData()
    }

    override fun getInboundData(): HttpInboundGetArticleDetailsPacketData {
        return inboundData as HttpInboundGetArticleDetailsPacketData
    }

    override fun parse(rawData: String) {
        // The cast relies on inboundData holding the object made in createInboundData.
        LbHttpInboundGetArticleDetailsPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetArticleDetailsPacketData
        )
    }

    fun send(): CancellableFuture {
        // The payload is built from the outbound data given to the constructor, so every send call
        // carries the same request.
        val content = HttpOutboundGetArticlePacketDataSerializer.serialize(outboundData)
        return sendRequest(content)
    }

    override fun process(data: HttpInboundPacketData) {
        // 从推荐缓存中删除该文章
        // Only result 140001 removes the article, and only from the current user's recommend
        // cache; every other result leaves that cache alone.
        if (data.result == HttpGetArticleProtocol.Result.ARTICLE_NOT_EXIST) {
            // The id is taken from the request that was sent, so it does not depend on anything
            // the parser filled in.
            val articleId = outboundData.id
            DonutArticleListCache.removeArticleFromRecommendCache(MeAgent.getUserId(), articleId)
        }
    }
}
