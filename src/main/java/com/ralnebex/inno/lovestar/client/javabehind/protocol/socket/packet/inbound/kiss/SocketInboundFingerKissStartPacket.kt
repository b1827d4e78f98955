/*
 * Handles one inbound finger-kiss packet type by parsing its JSON payload and posting the
 * resulting data through the shared finger-kiss event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissStartPacketDataParser

@SocketInboundPacket("SCRNTCHSTRT")
class SocketInboundFingerKissStartPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // No state is kept, and a parser exception stops the event from being posted.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissStartPacketDataParser.parse(jsonObject))
    }
}
