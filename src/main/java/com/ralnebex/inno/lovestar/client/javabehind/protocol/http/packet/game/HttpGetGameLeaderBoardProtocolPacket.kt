/*
 * Requests a game leaderboard from gms/rnk. send serializes the outbound data and passes it to the
 * inherited secured send path. createInboundData and parse prepare and fill a leaderboard response
 * object held in the inherited inboundData field. The class is marked not thread safe, since
 * inboundData is one mutable slot per instance.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetGameLeaderBoardPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.game.HttpOutboundGetGameLeaderboardPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGameLeaderBoardPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game.HttpInboundGetGameLeaderBoardPacketDataParser

@NotThreadSafe
@HttpRequest(url = "gms/rnk")
class HttpGetGameLeaderBoardProtocolPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetGameLeaderBoardPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        // Each call replaces the field with an empty object, so parse never fills a response left
        // over from an earlier one.
        inboundData = HttpInboundGetGameLeaderBoardPacketData()
    }

    override fun parse(rawData: String) {
        // The cast assumes createInboundData ran first; a null or differently typed inboundData
        // makes it throw.
        HttpInboundGetGameLeaderBoardPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetGameLeaderBoardPacketData
        )
    }

    fun send(): CancellableFuture {
        return super.sendRequest(
            HttpOutboundGetGameLeaderboardPacketDataSerializer.serialize(
                outboundData
            )
        )
    }
}
