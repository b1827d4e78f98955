package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 出站-获取消息前一页数据包载荷
 */
class SocketOutboundGetPreviousMessagesPacketData(
    senderUid: Long,
    val roomId: Long,
    val cursor: Long?,
) : SocketOutboundPacketData(senderUid)
