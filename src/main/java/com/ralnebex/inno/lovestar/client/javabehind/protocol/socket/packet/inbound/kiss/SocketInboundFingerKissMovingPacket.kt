/*
 * Handles one inbound finger-kiss packet type, parsing its JSON into packet data and posting it as
 * an event without keeping any state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissMovingPacketDataParser

@SocketInboundPacket("SCRNTCHTCH")
class SocketInboundFingerKissMovingPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        // The parsed object is handed straight to the event manager, with no check or change in
        // between.
        eventManager.postPacketReceivedEvent(SocketInboundFingerKissMovingPacketDataParser.parse(jsonObject))
    }
}
