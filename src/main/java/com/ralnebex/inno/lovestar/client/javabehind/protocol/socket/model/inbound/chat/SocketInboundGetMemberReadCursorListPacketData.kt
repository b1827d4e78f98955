/*
 * Immutable holder pairing a room's type and id with a Long-to-Long map of read cursors.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class SocketInboundGetMemberReadCursorListPacketData(
    val roomType: RoomType,
    val roomId: Long,
    val cursorMap: Map<Long, Long>
)
