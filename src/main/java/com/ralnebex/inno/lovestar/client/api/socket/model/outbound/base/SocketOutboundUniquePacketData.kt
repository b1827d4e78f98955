package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base

/**
 * 出站-唯一校验数据包载荷
 */
open class SocketOutboundUniquePacketData(
    senderUid: Long,
    val uuid: String,
) : SocketOutboundPacketData(senderUid)
