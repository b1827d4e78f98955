package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 拒绝手指亲亲包数据类
 *
 * @property receiverUid 接收者id
 */
class SocketOutboundFingerKissRejectPacketData(
    senderUid: Long,
    val receiverUid: Long
) : SocketOutboundPacketData(senderUid)
