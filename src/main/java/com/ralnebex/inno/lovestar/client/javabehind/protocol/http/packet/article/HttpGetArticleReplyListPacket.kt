/*
 * Fetches a page of replies for an article and reconciles it with the local reply state kept by
 * ArticleAgent. After a successful response, process compares the server's version with the last
 * version stored for the article. A different or unknown version is saved and the article's cached
 * reply list is cleared. A matching version on a first-page request instead puts the locally
 * cached created replies in front of the server's list. The inbound holder is built from the
 * outbound data, and the merge builds a new list instead of changing the cached one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleReplyListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetArticleReplyListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.article.LbArticleReply
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.ArticleAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundGetArticleReplyListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.article.HttpInboundGetArticleReplyListPacketDataParser

/**
 * 用来从服务器上获取文章的回复列表。
 */
@HttpRequest(url = "artcl/rplylst")
@NotThreadSafe
class HttpGetArticleReplyListPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetArticleReplyListPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        inboundData = HttpInboundGetArticleReplyListPacketData(outboundData)
    }

    override fun getInboundData(): HttpInboundGetArticleReplyListPacketData {
        return inboundData as HttpInboundGetArticleReplyListPacketData
    }

    override fun parse(rawData: String) {
        HttpInboundGetArticleReplyListPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetArticleReplyListPacketData
        )
    }

    fun send(): CancellableFuture {
        val content = HttpOutboundGetArticleReplyListPacketDataSerializer.serialize(outboundData)
        return sendRequest(content)
    }

    override fun process(data: HttpInboundPacketData) {
        // Success is read from the stored inboundData field, not from the data argument.
        if (inboundData.isOperationSuccessful) {
            processResponseDataWhenSuccess(getInboundData())
        }
    }

    /**
     * 当服务器返回成功时，版本变化则更新本地记录的版本并清除缓存，否则在请求第一页时合并本地缓存的数据。
     * @param inboundData 入站数据
     */
    private fun processResponseDataWhenSuccess(inboundData: HttpInboundGetArticleReplyListPacketData) {
        // For example, with nothing stored and server version 3, version 3 is stored and the cache
        // is cleared. A later response with version 3 keeps the cache and, for the first page,
        // merges it in.
        if (!isSameVersion(inboundData)) {
            agent.storeLastRequestVersion(outboundData.articleId, inboundData.version)
            // 服务器端回复列表更新，本地移除回复列表的缓存
            agent.cleanSavedReplyListFromCache(outboundData.articleId)
        } else {
            if (isRequestForFirstPage) {
                assembleCacheDataIfAvailable(inboundData)
            }
        }
    }

    private val agent: ArticleAgent
        get() = ArticleAgent

    /**
     * 判断是否是获取第一页的回复列表。
     */
    private val isRequestForFirstPage: Boolean
        get() = outboundData.isRequestForFirstPage()

    /**
     * 判断服务器返回的版本是否与上次请求记录的版本相同。
     */
    private fun isSameVersion(inboundData: HttpInboundGetArticleReplyListPacketData): Boolean {
        val versionFromServer = inboundData.version
        val localVersion = agent.getLastRequestVersionWithReplyList(outboundData.articleId)
        // A null local version means no earlier request was recorded, and it is treated as a
        // version change.
        return if (localVersion != null && localVersion == versionFromServer) {
            true
        } else false
    }

    /**
     * 当服务器端请求第一页列表时，如果本地存在即时存储的数据，则将其拼装到结果的前面返回给应用层。
     * 操作：会将缓存的列表同原服务器返回的列表进行合并。不影响本地之前保存的缓存列表。
     * @param inboundData 入站数据
     */
    private fun assembleCacheDataIfAvailable(inboundData: HttpInboundGetArticleReplyListPacketData) {
        val cachedList = agent.getCreatedReplyListFromCache(outboundData.articleId)
        // When the cache is empty, the parsed list is left as it is.
        if (!cachedList.isEmpty()) {
            // Cached replies come first, then the server's replies. Guava's ImmutableList rejects
            // nulls, so a null element in either list makes the build throw.
            val finalResult: ImmutableList<LbArticleReply> =
                ImmutableList.Builder<LbArticleReply>()
                    .addAll(cachedList)
                    .addAll(inboundData.articleReplyList).build()
            // Only the holder's list is replaced; the cached list object is left untouched.
            inboundData.articleReplyList = finalResult
        }
    }
}
