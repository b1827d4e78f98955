/*
 * Sends a delete-reply request to artcl/dlrply and, on success, removes that reply from the
 * locally cached replies through ArticleAgent. createInboundData wraps the outbound data in an
 * HttpInboundRemoveReplyPacketData, so process can read back the article and reply ids that were
 * sent. getInboundData narrows the inherited inboundData field to that type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundRemoveReplyPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundRemoveReplyPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.ArticleAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article.HttpInboundRemoveReplyPacketData

/**
 * 删除评论.
 *
 */
@HttpRequest(url = "artcl/dlrply")
@NotThreadSafe
class HttpRemoveReplyPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundRemoveReplyPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Keeps the request's ids with the inbound object so that they are on hand when the reply is
     * processed.
     */
    override fun createInboundData() {
        inboundData = HttpInboundRemoveReplyPacketData(outboundData)
    }

    /**
     * The cast fails if inboundData is null or of another type.
     */
    override fun getInboundData(): HttpInboundRemoveReplyPacketData =
        inboundData as HttpInboundRemoveReplyPacketData

    /**
     * Reads the stored inbound object, not the data parameter, because only the stored object
     * carries the outbound ids.
     */
    override fun process(data: HttpInboundPacketData) {
        val convertInboundData = getInboundData()
        val convertOutboundData = convertInboundData.outboundData
        // Both success and a non-null outbound reference are required. For example, a successful
        // reply for article 5, reply 12 calls removeCreatedReplyFromCache(5, 12), while a failed
        // reply leaves the cache as is.
        if (convertInboundData.isOperationSuccessful && convertOutboundData != null) {
            ArticleAgent.removeCreatedReplyFromCache(
                convertOutboundData.articleId,
                convertOutboundData.replyId,
            )
        }
    }

    /**
     * Serializes outboundData and returns sendRequest's future.
     */
    fun send(): CancellableFuture {
        val json = HttpOutboundRemoveReplyPacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
