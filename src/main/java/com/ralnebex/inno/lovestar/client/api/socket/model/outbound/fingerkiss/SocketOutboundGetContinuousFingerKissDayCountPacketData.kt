package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 获取连续手指亲亲天数包数据类
 */
class SocketOutboundGetContinuousFingerKissDayCountPacketData(
    senderUid: Long
) : SocketOutboundPacketData(senderUid)
