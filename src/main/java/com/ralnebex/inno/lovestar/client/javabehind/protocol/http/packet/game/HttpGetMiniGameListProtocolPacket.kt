/*
 * Looks up mini games of one game type through gms/fndgm and caches the found list in GameAgent.
 * The outbound data is used twice: it is serialized as the request body in send, and it is read
 * again in process for its gameType. That gameType is the key under which the parsed list is
 * stored. createInboundData must set the response object before parse fills it and process reads
 * it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetMiniGameListPacketData
import com.ralnebex.inno.lovestar.client.api.http.serializer.game.HttpOutboundGetMiniGameListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.GameAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbMiniGame
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetMiniGameListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game.HttpInboundGetMiniGameListPacketDataParser

@NotThreadSafe
@HttpRequest(url = "gms/fndgm")
class HttpGetMiniGameListProtocolPacket(
    callback: HttpCallback?,
    private val outboundData: HttpOutboundGetMiniGameListPacketData,
) : AbstractSecuredHttpProtocolPacket(callback) {
    override fun createInboundData() {
        // Each call replaces the field with an empty object, so parse never sees a previous
        // response's list.
        inboundData = HttpInboundGetMiniGameListPacketData()
    }

    override fun parse(rawData: String) {
        // The cast throws unless createInboundData has already put this type in inboundData.
        HttpInboundGetMiniGameListPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetMiniGameListPacketData
        )
    }

    override fun process(data: HttpInboundPacketData) {
        // On an unsuccessful operation GameAgent is not called, so this packet stores nothing for
        // its gameType.
        if (data.isOperationSuccessful) {
            val gameList: List<LbMiniGame> = (inboundData as HttpInboundGetMiniGameListPacketData).gameList
            // The key comes from the request that was sent, not from the reply, so the list lands
            // under the gameType this packet asked for.
            GameAgent.storeMiniGameList(outboundData.gameType, gameList)
        }
    }

    fun send(): CancellableFuture {
        return super.sendRequest(
            HttpOutboundGetMiniGameListPacketDataSerializer.serialize(
                outboundData
            )
        )
    }
}
