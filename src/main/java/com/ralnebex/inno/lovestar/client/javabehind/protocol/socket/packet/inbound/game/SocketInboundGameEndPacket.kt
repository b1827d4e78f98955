/*
 * Handles the inbound "GMEND" packet by parsing its JSON and posting the result as a game
 * packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameEndPacketDataParser

@SocketInboundPacket("GMEND")
class SocketInboundGameEndPacket : AbstractSocketInboundGamePacket() {

    /**
     * If the parser throws, nothing is posted, because the post takes the parser's return value as
     * its argument.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGameEndPacketDataParser.parse(jsonObject)
        )
    }
}
