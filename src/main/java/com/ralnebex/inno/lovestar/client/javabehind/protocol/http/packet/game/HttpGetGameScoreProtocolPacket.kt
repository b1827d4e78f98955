/*
 * Asks gms/gtscr for a game score, in the same sequence as the other game packets. The outbound
 * data is captured at construction and serialized in send. The reply is parsed into the score
 * response object that createInboundData places in the inherited inboundData field. The class is
 * marked not thread safe because that field is one mutable slot shared by parse and whoever reads
 * the result.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGameScorePacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.game.HttpOutboundGetGameScorePacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGameScorePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game.HttpInboundGetGameScorePacketDataParser

@NotThreadSafe
@HttpRequest(url = "gms/gtscr")
class HttpGetGameScoreProtocolPacket(callback: HttpCallback?, private val outboundData: HttpOutboundGetGameScorePacketData) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetGameScorePacketData()
    }

    override fun parse(rawData: String) {
        // Casting to the score type requires createInboundData to have run first; a missing or
        // different object makes the cast throw.
        HttpInboundGetGameScorePacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetGameScorePacketData
        )
    }

    fun send(): CancellableFuture {
        // The outbound data is serialized only when send is called.
        return super.sendRequest(HttpOutboundGetGameScorePacketDataSerializer.serialize(outboundData))
    }

}
