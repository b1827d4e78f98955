/*
 * Handles the inbound "GMPLYSTRT" packet by parsing its JSON and posting the result as a game
 * packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGamePlayStartPacketDataParser

@SocketInboundPacket("GMPLYSTRT")
class SocketInboundGamePlayStartPacket : AbstractSocketInboundGamePacket() {

    /**
     * Parse first, then post; a parser exception leaves the game event manager untouched.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGamePlayStartPacketDataParser.parse(jsonObject)
        )
    }
}
