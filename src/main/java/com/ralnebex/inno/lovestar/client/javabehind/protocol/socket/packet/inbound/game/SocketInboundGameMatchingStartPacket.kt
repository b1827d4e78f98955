/*
 * Handles the inbound "GMMTCHSTRT" packet by parsing its JSON and posting the parsed data through
 * the game event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameMatchingStartPacketDataParser

@SocketInboundPacket("GMMTCHSTRT")
class SocketInboundGameMatchingStartPacket : AbstractSocketInboundGamePacket() {

    /**
     * Posting goes through the inherited eventManager, which the base class fixes to
     * GameEventManager.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGameMatchingStartPacketDataParser.parse(jsonObject)
        )
    }
}
