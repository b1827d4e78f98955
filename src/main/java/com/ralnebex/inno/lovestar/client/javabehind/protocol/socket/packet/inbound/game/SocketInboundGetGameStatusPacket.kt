/*
 * Handles the inbound "GMSTTS" packet by parsing its JSON and posting the parsed data through the
 * game event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGetGameStatusPacketDataParser

@SocketInboundPacket("GMSTTS")
class SocketInboundGetGameStatusPacket : AbstractSocketInboundGamePacket() {

    /**
     * The parsed data is posted to GameEventManager by way of the inherited eventManager property.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGetGameStatusPacketDataParser.parse(jsonObject)
        )
    }
}
