/*
 * Shared sender for the two artcl/gtvlst packets, which serializes the video query and passes it
 * to sendRequest.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundGetVideoListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundGetVideoListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket

open class HttpGetVideoListBasePacket(
    callback: HttpCallback?,
    protected val outboundData: HttpOutboundGetVideoListPacketData
) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture = sendRequest(
        HttpOutboundGetVideoListPacketDataSerializer.serialize(outboundData)
    )
}
