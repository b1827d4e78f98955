package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 手指亲亲移动包数据类
 *
 * @property receiverUid 对方uid
 * @property x x坐标
 * @property y y坐标
 * @property sequence 序列号
 */
class SocketOutboundFingerKissMovingPacketData(
    senderUid: Long,
    val receiverUid: Long,
    val x: Float,
    val y: Float,
    val sequence: Int
) : SocketOutboundPacketData(senderUid)
