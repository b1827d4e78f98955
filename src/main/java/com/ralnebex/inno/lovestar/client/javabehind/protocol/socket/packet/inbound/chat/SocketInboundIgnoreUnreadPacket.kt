/*
 * Handles the "ICF" ignore-unread packet by parsing its JSON and firing the resulting data to the
 * listeners of the MessageListenerManager instance.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundIgnoreUnreadMessagesPacketDataParser

@SocketInboundPacket("ICF")
class SocketInboundIgnoreUnreadPacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        // Listeners are fired synchronously with the parsed data only; the raw JSON is not passed
        // on.
        MessageListenerManager.getInstance().fire(SocketInboundIgnoreUnreadMessagesPacketDataParser.parse(jsonObject))
    }
}
