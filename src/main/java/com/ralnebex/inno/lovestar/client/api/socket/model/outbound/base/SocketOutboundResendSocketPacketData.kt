package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base

/**
 * 出站-Socket 重发数据包载荷
 */
class SocketOutboundResendSocketPacketData<T : SocketOutboundPacketData>(
    val sendTimes: Int,
    val data: T,
)
