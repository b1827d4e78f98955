/*
 * Sends a secured HTTP request to the path in its HttpRequest annotation, with a body built from
 * outbound data fixed at construction. send serializes that data and passes the body to
 * sendRequest from the base class, returning the future it gives back. No callback, inbound data
 * type or parser is declared here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundDetailListStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundDetailListStatisticsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "artcllg/sclist")
class HttpDetailListStatisticsPacket(
    private val outboundData: HttpOutboundDetailListStatisticsPacketData,
) : AbstractSecuredHttpProtocolPacket() {

    fun send(): CancellableFuture {
        // The body is rebuilt from outboundData on each call rather than cached when the packet is
        // created.
        val body = HttpOutboundDetailListStatisticsPacketDataSerializer.serialize(outboundData)
        return sendRequest(body)
    }
}
