/*
 * Common type for start-input payloads, so callers can branch on roomType alone.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.start

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

interface SocketInboundStartInputPacketData {
    val roomType: RoomType
}
