/*
 * Fetches recommended articles from the same artcl/rcmmndlstv3 endpoint as the detail variant, but
 * parses into LbHttpInboundGetRecommendArticleListPacketData. After a successful reply it passes a
 * non-empty article list to ArticleAgent. createInboundData sets the model, parse fills it and
 * process reads it back through getInboundData, so all three depend on the same inboundData field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetRecommendArticleListPacketData
import com.ralnebex.inno.lovestar.client.api.http.test.ClientInternalTest
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.ArticleAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.LbHttpInboundGetRecommendArticleListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetRecommendArticleListPacketDataParser

/**
 * 获取推荐文章列表。
 */
@HttpRequest(url = "artcl/rcmmndlstv3")
@NotThreadSafe
class HttpGetRecommendArticleListPacket(
    callback: HttpCallback?,
    outboundData: HttpOutboundGetRecommendArticleListPacketData
) : HttpGetRecommendArticleListBasePacket(callback, outboundData) {

    override fun createInboundData() {
        inboundData = LbHttpInboundGetRecommendArticleListPacketData()
    }

    override fun getInboundData(): LbHttpInboundGetRecommendArticleListPacketData =
        inboundData as LbHttpInboundGetRecommendArticleListPacketData

    override fun parse(rawData: String) {
        HttpInboundGetRecommendArticleListPacketDataParser.parse(rawData, inboundData as LbHttpInboundGetRecommendArticleListPacketData)
    }

    /**
     * Success is checked on the data argument, but the article list is read from this packet's own
     * inboundData.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            // The == true test covers both null and empty lists: a null list gives null == true,
            // which is false, and an empty list gives false. Only a list of one or more articles,
            // say three, reaches storeArticleRecommendList and the !! below.
            if (getInboundData().articlesList?.isNotEmpty() == true) {
                ArticleAgent.storeArticleRecommendList(getInboundData().articlesList!!)
            }
        }
    }

    override fun responseNeedDecrypt(): Boolean = ClientInternalTest().responseNeedDecrypt()
}
