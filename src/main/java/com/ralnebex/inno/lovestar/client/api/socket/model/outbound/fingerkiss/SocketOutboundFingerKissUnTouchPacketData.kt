package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 抬起手指亲亲包数据类
 *
 * @property receiverUid 接收者id
 * @property sequence 序列号
 * @property deviceUuid 设备id
 */
class SocketOutboundFingerKissUnTouchPacketData(
    senderUid: Long,
    val receiverUid: Long,
    val sequence: Int,
    val deviceUuid: String
) : SocketOutboundPacketData(senderUid)
