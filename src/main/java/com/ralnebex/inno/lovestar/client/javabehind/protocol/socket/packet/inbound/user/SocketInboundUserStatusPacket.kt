/*
 * Handles the "US" user-status push by parsing the JSON and posting the result straight to
 * SocketEventManager; nothing is stored or sent back.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.user.SocketInboundUserStatusPacketDataParser

@SocketInboundPacket("US")
class SocketInboundUserStatusPacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        // The event goes to SocketEventManager, not to the UserEventManager that the mood packet
        // uses.
        SocketEventManager.postPacketReceivedEvent(SocketInboundUserStatusPacketDataParser.parse(jsonObject))
    }
}
