package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

/**
 * 出站-设置消息已读数据包载荷
 */
class SocketOutboundSetMessageReadPacketData(
    senderUid: Long,
    val roomType: RoomType,
    val roomId: Long,
    val uuid: String,
    val cursor: Long,
    val messageSenderId: Long,
    val messageType: MessageContent.Type,
) : SocketOutboundPacketData(senderUid)
