/*
 * Routes inbound message packets: only PRIVATE_CHAT rooms reach the chat processor, and packets
 * for any other room type are dropped.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

internal class SocketInboundMessagePacketDataProcessor {
    fun process(data: ServerChatMessageData) {
        if (data.roomType == RoomType.PRIVATE_CHAT) {
            // A new instance is made per packet, which works because the processor keeps no state.
            SocketInboundChatMessagePacketProcessor().process(data)
        }
    }
}
