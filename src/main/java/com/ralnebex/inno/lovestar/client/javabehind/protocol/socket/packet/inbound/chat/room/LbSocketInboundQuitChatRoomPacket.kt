/*
 * Handles the inbound "QR" packet, the reply to a quit-chat-room request, by parsing its JSON and
 * firing the result to MessageListenerManager listeners.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.room

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundQuitChatRoomPacketDataParser

/**
 * The response to quit chat room request.
 */
@SocketInboundPacket("QR")
class LbSocketInboundQuitChatRoomPacket : AbstractSocketInboundPacket() {

    /**
     * Parsing and firing happen in one expression on the caller's thread, so listeners are
     * notified before process returns, and a parser exception skips the fire.
     */
    override fun process(jsonObject: JsonObject) {
        MessageListenerManager.getInstance().fire(SocketInboundQuitChatRoomPacketDataParser.parse(jsonObject))
    }
}
