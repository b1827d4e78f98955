package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

/**
 * 进入聊天室包
 *
 * @property roomType 房间类型
 * @property roomId 房间 id
 */
class SocketOutboundEnterChatRoomPacketData(
    senderUid: Long,
    val roomType: RoomType,
    val roomId: Long
) : SocketOutboundPacketData(senderUid)
