/*
 * Routes the server's receipt for a sent message to the handler for its room type. Only private
 * chats have a handler here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.AbstractSocketInboundMessageServerReceivedPacketProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.SocketInboundPrivateChatMessageServerReceivedPacketProcessor

/**
 * The server's receipt (SCF) of a sent message, handed to the processor of its room type.
 */
class SocketInboundMessageServerReceivedPacketProcessor : AbstractSocketInboundMessageServerReceivedPacketProcessor() {
    /**
     * Replaces the base's process without calling it.
     */
    override fun process(data: SocketInboundMessageServerReceivedPacketData) {
        // Any other room type, null included, falls through, and the receipt is ignored.
        if (RoomType.PRIVATE_CHAT == data.roomType) {
            SocketInboundPrivateChatMessageServerReceivedPacketProcessor().process(data)
        }
    }
}
