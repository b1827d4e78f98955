/*
 * Handles one inbound finger-kiss packet type, turning its JSON into packet data with the matching
 * parser and posting it as a finger-kiss event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissRequestPacketDataParser

@SocketInboundPacket("SCRNTCHRQST")
class SocketInboundFingerKissRequestPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // Parsing happens before posting, so a parser exception leaves the event unposted.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissRequestPacketDataParser.parse(jsonObject))
    }
}
