/*
 * Requests one page of a category's articles and, on success, may save that page locally through
 * ArticleAgent. createInboundData makes the response holder, parse fills it, and getInboundData
 * casts it back. After a response, process calls storeFirstPageData only when the result is
 * successful. isNeedStore decides whether to save, using the cursor and version from the request
 * and the version from the parsed response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByCategoryPacketData
import com.ralnebex.inno.lovestar.client.api.http.test.ClientInternalTest
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.ArticleAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleListByCategoryPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetArticleListByCategoryPacketDataParser

/**
 * 从服务器获取文章列表-按文章类型分。
 */
@HttpRequest(url = "artcl/gtartclbyctgryidv2")
@NotThreadSafe
class HttpGetArticleListByCategoryPacket(
    callback: HttpCallback?,
    outboundData: HttpOutboundGetArticleByCategoryPacketData
) : HttpGetArticleListByCategoryBasePacket(callback, outboundData) {
    override fun createInboundData() {
        inboundData = HttpInboundGetArticleListByCategoryPacketData()
    }

    override fun getInboundData(): HttpInboundGetArticleListByCategoryPacketData {
        return inboundData as HttpInboundGetArticleListByCategoryPacketData
    }

    override fun parse(rawData: String) {
        HttpInboundGetArticleListByCategoryPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetArticleListByCategoryPacketData
        )
    }

    override fun process(data: HttpInboundPacketData) {
        // Success is read from the data argument, so a failed response never reaches the storing
        // step.
        if (data.isOperationSuccessful) {
            storeFirstPageData()
        }
    }

    override fun responseNeedDecrypt(): Boolean {
        return ClientInternalTest().responseNeedDecrypt()
    }

    /**
     * 判断是否需要存储服务器返回的数据。
     */
    private val isNeedStore: Boolean
        private get() {
            // A null cursor counts as -1, so only a positive cursor skips storing; a null or zero
            // cursor goes on to the version check.
            if ((outboundData.cursor ?: -1L) > 0) {
                return false
            }
            // Elvis binds tighter than !=, so the next line compares the version sent with the
            // version parsed. For example, sent 5 and received 5 gives false and nothing is
            // stored, while received 6 gives true and the list is stored.
            if (outboundData.version != null) {
                // 本地版本与服务器返回的版本不一致时才需要存储
                return outboundData.version ?: -1L != getInboundData().version
            }
            // When no version was sent, the page is always stored.
            return true
        }

    /**
     * 存储服务器返回的文章列表数据。
     */
    private fun storeFirstPageData() {
        if (isNeedStore) {
            val articlesList = getInboundData().articlesList
            // A null list in the response is never passed to ArticleAgent, so nothing is stored.
            if (articlesList != null) {
                ArticleAgent.storeArticleListByCategory(outboundData.categoryId, articlesList)
            }
        }
    }
}
