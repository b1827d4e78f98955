/*
 * Handles one inbound finger-kiss packet type by parsing its JSON into packet data and posting it
 * through the shared finger-kiss event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissRejectPacketDataParser

@SocketInboundPacket("SCRNTCHRJCT")
class SocketInboundFingerKissRejectPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // Parsing comes first, so a malformed payload that makes the parser throw results in no
        // posted event.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissRejectPacketDataParser.parse(jsonObject))
    }
}
