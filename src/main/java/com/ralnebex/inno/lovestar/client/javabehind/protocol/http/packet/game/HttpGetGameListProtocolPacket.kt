/*
 * Fetches the game list from gms/lst and, on success, hands the result to GameAgent for storage.
 * createInboundData installs the response object, parse fills it from the raw text, and process
 * reads it back from the same inboundData field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.game

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.javabehind.agent.GameAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.game.HttpInboundGetGameListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game.HttpInboundGetGameListPacketDataParser

@NotThreadSafe
@HttpRequest(url = "gms/lst")
class HttpGetGameListProtocolPacket(callback: HttpCallback?) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = HttpInboundGetGameListPacketData()
    }

    override fun parse(rawData: String) {
        // Requires createInboundData to have set this type beforehand, or the cast throws.
        HttpInboundGetGameListPacketDataParser.parse(
            rawData,
            inboundData as HttpInboundGetGameListPacketData
        )
    }

    override fun process(data: HttpInboundPacketData) {
        if (data.isOperationSuccessful) {
            // Stores the string form of jsonArray, not the parsed objects; when the operation is
            // not successful GameAgent is not called at all.
            GameAgent.storeGameList((inboundData as HttpInboundGetGameListPacketData).jsonArray.toString())
        }
    }

    fun send(): CancellableFuture {
        // No body argument is passed, unlike the other game requests, since this packet holds no
        // outbound data.
        return super.sendRequest()
    }

}
