/*
 * Handles the inbound "GMPLYRSLT" packet by parsing its JSON and posting the result as a game
 * packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameResultPacketDataParser

@SocketInboundPacket("GMPLYRSLT")
class SocketInboundGameResultPacket : AbstractSocketInboundGamePacket() {

    /**
     * Posting happens only after the parser returns, on the caller's thread.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGameResultPacketDataParser.parse(jsonObject)
        )
    }
}
