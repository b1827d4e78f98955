package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

/**
 * 推送清除房间消息的推送包的结构。
 */
class SocketInboundClearMessagesPacketData(
    val roomType: RoomType,
    val roomId: Long,
    val cursor: Long
)
