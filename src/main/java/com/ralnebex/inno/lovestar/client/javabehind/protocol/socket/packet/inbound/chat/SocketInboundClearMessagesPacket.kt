/*
 * Handles the "CLH" clear-messages packet: the JSON is parsed into clear-messages data, which a
 * private Runnable then publishes, first as a generic socket event and then, for private chats
 * only, as a clear request on the chat event bus.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.SocketInboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.ChatEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundClearMessagesPacketDataParser

@SocketInboundPacket("CLH")
class SocketInboundClearMessagesPacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        // run() is called directly, so the task executes synchronously on the thread that called
        // process, not on another thread.
        ProcessTask(SocketInboundClearMessagesPacketDataParser.parse(jsonObject)).run()
    }

    private inner class ProcessTask(private val data: SocketInboundClearMessagesPacketData) : Runnable {

        override fun run() {
            // Posted for every room type, and before the room type is checked, so a null roomType
            // still produces this event before the NullPointerException from the non-null
            // assertion.
            SocketEventManager.postPacketReceivedEvent(data)
            when (data.roomType!!) {
                // Only PRIVATE_CHAT rooms get a clear event carrying roomId and cursor; every
                // other room type is ignored here.
                RoomType.PRIVATE_CHAT -> ChatEventBus.postClearMessagesEvent(data.roomId, data.cursor)
                else -> {
                }
            }
        }
    }
}
