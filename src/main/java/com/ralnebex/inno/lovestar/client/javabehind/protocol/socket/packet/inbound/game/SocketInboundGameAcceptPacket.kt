/*
 * Handles the inbound "GMACCPT" packet by parsing its JSON and posting the result on the game
 * event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameAcceptPacketDataParser

@SocketInboundPacket("GMACCPT")
class SocketInboundGameAcceptPacket : AbstractSocketInboundGamePacket() {

    /**
     * eventManager resolves to GameEventManager through the base class, so the post reaches the
     * shared game manager.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGameAcceptPacketDataParser.parse(jsonObject)
        )
    }
}
