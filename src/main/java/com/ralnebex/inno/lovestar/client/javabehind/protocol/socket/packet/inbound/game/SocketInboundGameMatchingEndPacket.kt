/*
 * Handles the inbound "GMMTCHEND" packet by parsing its JSON and posting the result through the
 * game event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameMatchingEndPacketDataParser

@SocketInboundPacket("GMMTCHEND")
class SocketInboundGameMatchingEndPacket : AbstractSocketInboundGamePacket() {

    /**
     * The event is posted on the calling thread as soon as parsing returns.
     */
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(
            SocketInboundGameMatchingEndPacketDataParser.parse(jsonObject)
        )
    }
}
