package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base

/**
 * 出站-点对点数据包载荷
 */
open class SocketOutboundOneToOnePacketData(
    senderUid: Long,
    val receiverUid: Long,
) : SocketOutboundPacketData(senderUid)
