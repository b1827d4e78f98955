/*
 * Requests a single game from gms/gt. The constructor keeps the outbound request data, send
 * serializes it into the inherited secured request, and the reply is parsed into the fresh game
 * response object set by createInboundData. No process override is given here, so this class adds
 * no post-parse handling of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGamePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.game.HttpOutboundGetGamePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGamePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game.HttpInboundGetGamePacketDataParser

@NotThreadSafe
@HttpRequest(url = "gms/gt")
class HttpGetGameProtocolPacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetGamePacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetGamePacketData()
    }

    override fun parse(rawData: String) {
        // Relies on createInboundData having set inboundData to this type; otherwise the cast
        // throws.
        HttpInboundGetGamePacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetGamePacketData
        )
    }

    fun send(): CancellableFuture {
        // Serialization happens at send time, not at construction.
        return super.sendRequest(HttpOutboundGetGamePacketDataSerializer.serialize(outboundData))
    }

}
