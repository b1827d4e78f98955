package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket

import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacket

/**
 * 推送的红包列表。
 */
class SocketInboundGetRedPacketPacketData(
    val redPacketList: List<RedPacket>
)
