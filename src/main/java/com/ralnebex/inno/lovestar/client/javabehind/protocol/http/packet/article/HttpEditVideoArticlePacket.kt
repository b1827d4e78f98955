/*
 * Sends the edit request using video article data, inheriting response creation and parsing from
 * HttpEditArticlePacket. send serializes the data with the same edit serializer the other variants
 * use and passes the body to sendRequest. The request goes to the same path as the other edit
 * packets.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditVideoArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundEditArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "artcl/e")
class HttpEditVideoArticlePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundEditVideoArticlePacketData,
) : HttpEditArticlePacket(callback) {

    fun send(): CancellableFuture {
        // The cast to the general edit data type throws if the video data is not an instance of
        // it, so no request is sent in that case.
        val body = HttpOutboundEditArticlePacketDataSerializer.serialize(outboundData as HttpOutboundEditArticlePacketData)
        return sendRequest(body)
    }
}
