package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

/**
 * 出站-忽略未读消息数据包载荷
 */
class SocketOutboundIgnoreUnreadMessagesPacketData(
    senderUid: Long,
    val roomType: RoomType,
    val roomId: Long,
    val cursor: Long,
) : SocketOutboundPacketData(senderUid)
