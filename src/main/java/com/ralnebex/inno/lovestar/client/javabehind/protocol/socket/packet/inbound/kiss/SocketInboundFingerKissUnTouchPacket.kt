/*
 * Handles one inbound finger-kiss packet type by parsing its JSON into packet data and posting it
 * as a finger-kiss event, with no state kept between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissUnTouchPacketDataParser

@SocketInboundPacket("SCRNTCHUNTCH")
class SocketInboundFingerKissUnTouchPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // Parsing happens first, so a parser exception means nothing is posted.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissUnTouchPacketDataParser.parse(jsonObject))
    }
}
