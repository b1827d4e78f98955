/*
 * Handles the inbound "GMREQ" packet by parsing its JSON and posting the parsed data through the
 * game event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameRequestPacketDataParser

@SocketInboundPacket("GMREQ")
class SocketInboundGameRequestPacket : AbstractSocketInboundGamePacket() {

    /**
     * The post uses the inherited eventManager, so it reaches GameEventManager.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGameRequestPacketDataParser.parse(jsonObject)
        )
    }
}
