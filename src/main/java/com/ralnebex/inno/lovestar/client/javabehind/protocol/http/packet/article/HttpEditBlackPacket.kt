/*
 * Sends the request at its HttpRequest path, with a body serialized from outbound data given at
 * construction. Results go through the optional callback handed to the base class. No inbound data
 * type or parser is declared, so the response is handled by AbstractSecuredHttpProtocolPacket's
 * own behaviour.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.article

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditBlackPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.HttpOutboundEditBlackPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@NotThreadSafe
@HttpRequest(url = "artcl/eb")
class HttpEditBlackPacket(callback: HttpCallback?, private val outboundData: HttpOutboundEditBlackPacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    fun send(): CancellableFuture {
        val body = HttpOutboundEditBlackPacketDataSerializer.serialize(outboundData)
        return sendRequest(body)
    }
}
