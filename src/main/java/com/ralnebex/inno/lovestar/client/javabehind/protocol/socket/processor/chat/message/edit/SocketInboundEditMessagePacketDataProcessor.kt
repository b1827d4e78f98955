/*
 * Routes edit packets: only PRIVATE_CHAT rooms reach the edit processor, and packets for any other
 * room type are dropped.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.edit

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData

internal class SocketInboundEditMessagePacketDataProcessor {
    fun process(data: ServerChatMessageData) {
        if (data.roomType == RoomType.PRIVATE_CHAT) {
            // A new, stateless processor instance is made for each edit packet.
            SocketInboundEditChatMessagePacketProcessor().process(data)
        }
    }
}
