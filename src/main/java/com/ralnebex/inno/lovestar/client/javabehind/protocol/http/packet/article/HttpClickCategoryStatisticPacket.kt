/*
 * Reports a category click. send serializes the outbound data and passes it to sendRequest. The
 * base packet is built without a callback, and the class overrides neither the inbound type nor
 * parse, so it reads nothing back from the answer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundClickCategoryPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundClickCategoryPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.http.def.article.HttpClickCategoryStatisticProtocol
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

/**
 * Reports that an article category was opened; nobody waits for the answer.
 */
@NotThreadSafe
@HttpRequest(url = HttpClickCategoryStatisticProtocol.URL)
class HttpClickCategoryStatisticPacket(private val outboundData: HttpOutboundClickCategoryPacketData) : AbstractSecuredHttpProtocolPacket() {
    /**
     * Returns the future from sendRequest, which is the only handle a caller gets on this report.
     */
    fun send(): CancellableFuture = sendRequest(HttpOutboundClickCategoryPacketDataSerializer.serialize(outboundData))
}
