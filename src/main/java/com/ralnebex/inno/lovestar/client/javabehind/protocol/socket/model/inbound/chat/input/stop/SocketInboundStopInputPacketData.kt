/*
 * Common type for stop-input payloads, so callers can branch on roomType alone.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.input.stop

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

interface SocketInboundStopInputPacketData {
    val roomType: RoomType
}
