/*
 * Handles the inbound socket packet tagged "ER" by parsing its JSON body into
 * SocketInboundEnterChatRoomPacketData and firing that data through the MessageListenerManager
 * singleton. A private ProcessTask holds the parsed data and does the firing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.room

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundEnterChatRoomPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundEnterChatRoomPacketDataParser

/**
 * Inbound packet for entering a chat room.
 */
@SocketInboundPacket("ER")
class LbSocketInboundEnterChatRoomPacket : AbstractSocketInboundPacket() {

    /**
     * Parsing happens before the task exists, so if the parser throws, no listener is notified.
     * run is called directly rather than handed to an executor, so listeners run on the caller's
     * thread before process returns.
     */
    override fun process(jsonObject: JsonObject) {
        ProcessTask(SocketInboundEnterChatRoomPacketDataParser.parse(jsonObject)).run()
    }

    /**
     * Captures the parsed data so that run depends only on the parsed model and not on the JSON.
     */
    private inner class ProcessTask(private val data: SocketInboundEnterChatRoomPacketData) : Runnable {

        override fun run() {
            MessageListenerManager.getInstance().fire(data)
        }
    }
}
