/*
 * Sends the read-article-count request to artcllg/rc and, when the reply reports success, clears
 * the statistics held in DonutArticleListCache. A caller builds the packet with its outbound data
 * and calls send. No callback is passed to the base class constructor, so the only reply handling
 * here is the cache clearing in process.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundReadArticleCountPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.LbHttpOutboundReadArticleCountPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.article.DonutArticleListCache

/**
 * 已读文章数量.
 *
 */
@HttpRequest(url = "artcllg/rc")
@NotThreadSafe
class HttpReadArticleCountPacket(
    private val outboundData: HttpOutboundReadArticleCountPacketData,
) : AbstractSecuredHttpProtocolPacket() {

    /**
     * Clears the cache only on a successful reply. On failure the cached statistics are left
     * untouched.
     */
    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            DonutArticleListCache.clearStatistic()
        }
    }

    /**
     * Serializes outboundData to JSON with the article-count serializer and returns the
     * CancellableFuture from the inherited sendRequest.
     */
    fun send(): CancellableFuture {
        val json = LbHttpOutboundReadArticleCountPacketDataSerializer.serialize(outboundData)
        return sendRequest(json)
    }
}
