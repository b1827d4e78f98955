/*
 * Handles one inbound finger-kiss packet type by parsing its JSON into packet data and posting
 * that data as a finger-kiss event, keeping no state between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissAcceptPacketDataParser

@SocketInboundPacket("SCRNTCHACCPT")
class SocketInboundFingerKissAcceptPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // Parsing runs before posting, so a parser exception means no event is posted.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissAcceptPacketDataParser.parse(jsonObject))
    }
}
