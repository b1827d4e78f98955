/*
 * Handles the inbound packet tagged "DLM" by parsing its JSON and posting the result, in one call,
 * to the socket event manager inherited from the shared base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundRemoveMessagePacketDataParser

@SocketInboundPacket("DLM")
class LbSocketInboundRemoveMessagePacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(SocketInboundRemoveMessagePacketDataParser.parse(jsonObject))
    }
}
