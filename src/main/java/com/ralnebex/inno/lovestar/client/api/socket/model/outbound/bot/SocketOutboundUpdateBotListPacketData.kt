package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 出站-更新机器人列表数据包载荷
 */
class SocketOutboundUpdateBotListPacketData(
    senderUid: Long,
    val sequence: Long,
) : SocketOutboundPacketData(senderUid)
