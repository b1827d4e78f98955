/*
 * Handles one inbound finger-kiss packet type by parsing its JSON with the matching parser and
 * posting the result through the shared finger-kiss event manager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissEndPacketDataParser

@SocketInboundPacket("SCRNTCHEND")
class SocketInboundFingerKissEndPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // If the parser throws, nothing is posted for this packet.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissEndPacketDataParser.parse(jsonObject))
    }
}
