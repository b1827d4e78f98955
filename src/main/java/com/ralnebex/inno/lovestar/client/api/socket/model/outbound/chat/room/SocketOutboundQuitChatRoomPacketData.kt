package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 退出聊天室包
 *
 * @property roomId 房间 id
 */
class SocketOutboundQuitChatRoomPacketData(
    senderUid: Long,
    val roomId: Long
) : SocketOutboundPacketData(senderUid)
