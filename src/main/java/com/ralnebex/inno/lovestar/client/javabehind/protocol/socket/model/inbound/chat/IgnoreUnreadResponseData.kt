/*
 * Immutable holder carrying a room's type and id plus a numeric cursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

class IgnoreUnreadResponseData(val roomType: RoomType, val roomId: Long, val cursor: Long)
