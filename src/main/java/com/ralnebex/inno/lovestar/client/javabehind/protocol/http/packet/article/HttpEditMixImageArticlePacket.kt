/*
 * Sends the edit request using image-mixed article data. Response creation and parsing are
 * inherited from HttpEditArticlePacket. send converts the data to a request body with the shared
 * edit serializer and hands it to sendRequest. The path matches the other edit packets, so only
 * the data passed in differs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditMixImageArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundEditArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "artcl/e")
class HttpEditMixImageArticlePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundEditMixImageArticlePacketData,
) : HttpEditArticlePacket(callback) {

    fun send(): CancellableFuture {
        // Casting to HttpOutboundEditArticlePacketData lets the shared serializer be reused; if
        // the object is not that type, the cast throws before any request is made.
        val body = HttpOutboundEditArticlePacketDataSerializer.serialize(outboundData as HttpOutboundEditArticlePacketData)
        return sendRequest(body)
    }
}
