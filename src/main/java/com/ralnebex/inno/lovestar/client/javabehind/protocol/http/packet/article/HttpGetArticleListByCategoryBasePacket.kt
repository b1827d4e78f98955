/*
 * Open base for requests that list articles by category. It holds the outbound query data and
 * sends it, serialized, through sendRequest. It has no HttpRequest or NotThreadSafe annotation of
 * its own, unlike the other packets here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetArticleByCategoryPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetArticleListByCategoryPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket

open class HttpGetArticleListByCategoryBasePacket(
    callback: HttpCallback?,
    protected var outboundData: HttpOutboundGetArticleByCategoryPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        val body = HttpOutboundGetArticleListByCategoryPacketDataSerializer.serialize(outboundData)
        return sendRequest(body)
    }
}
