/*
 * Turns an inbound socket packet, keyed by its SocketInboundPacket annotation, into stop-input
 * data and posts it as a packet-received event through SocketEventManager. process parses the
 * JSON, then runs a ProcessTask on the calling thread. That task forwards the data only when its
 * room type is known, so posting has finished before process returns.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.input

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop.SocketInboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.input.stop.SocketInboundStopInputPacketDataParser

@SocketInboundPacket("STP")
class SocketInboundStopInputPacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val data = SocketInboundStopInputPacketDataParser.parse(jsonObject)
        ProcessTask(data).run()
    }

    /**
     * A Runnable that wraps the parsed data; process calls run() directly instead of scheduling
     * it.
     */
    private inner class ProcessTask(private val data: SocketInboundStopInputPacketData) : Runnable {
        override fun run() {
            // Data whose roomType equals RoomType.UNKNOWN is dropped silently, with neither an
            // event nor an error.
            if (RoomType.UNKNOWN != data.roomType) {
                SocketEventManager.postPacketReceivedEvent(data)
            }
        }
    }
}
