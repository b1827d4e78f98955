package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base

/**
 * 出站-数据包载荷
 */
open class SocketOutboundPacketData(
    val senderUid: Long,
)
