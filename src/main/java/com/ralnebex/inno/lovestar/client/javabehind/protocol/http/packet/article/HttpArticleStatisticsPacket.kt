/*
 * Sends one browse report. send serializes the outbound data into the body, passes it to the
 * secured base packet's sendRequest and returns that call's cancellable future. The class
 * overrides neither the inbound type nor parse, so it reads nothing from the answer itself. The
 * callback goes unchanged to the base constructor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundArticleStatisticsPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundArticleStatisticsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpArticleStatisticsProtocol
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Reports that an article was browsed.
 */
@NotThreadSafe
@HttpRequest(url = HttpArticleStatisticsProtocol.URL)
class HttpArticleStatisticsPacket(callback: HttpCallback?, private val outboundData: HttpOutboundArticleStatisticsPacketData) : AbstractSecuredHttpProtocolPacket(callback) {
    /**
     * The body is built from outboundData when send is called, not when the packet is constructed.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundArticleStatisticsPacketDataSerializer.serialize(outboundData))
}
