/*
 * Handles the inbound "GMRJCT" packet by parsing its JSON and posting the parsed data on the game
 * event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameRejectPacketDataParser

@SocketInboundPacket("GMRJCT")
class SocketInboundGameRejectPacket : AbstractSocketInboundGamePacket() {

    /**
     * Posts synchronously through the inherited eventManager once parsing has returned.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGameRejectPacketDataParser.parse(jsonObject)
        )
    }
}
