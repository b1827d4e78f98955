/*
 * Sends the shared edit request for one variant of article data. It reuses HttpEditArticlePacket
 * to create and parse the response and adds only the outbound side. send serializes its data with
 * the general edit serializer and posts it through sendRequest, returning the resulting future.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditCommonArticlePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundEditArticlePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "artcl/e")
class HttpEditCommonArticlePacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundEditCommonArticlePacketData,
) : HttpEditArticlePacket(callback) {

    fun send(): CancellableFuture {
        // The cast lets one serializer handle every edit variant; it throws if the object is not
        // an instance of the general edit data type.
        val body = HttpOutboundEditArticlePacketDataSerializer.serialize(outboundData as HttpOutboundEditArticlePacketData)
        return sendRequest(body)
    }
}
