package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 停止手指亲亲包数据类
 *
 * @property receiverUid 接收者id
 * @property deviceUuid 设备id
 */
class SocketOutboundFingerKissEndPacketData(
    senderUid: Long,
    val receiverUid: Long,
    val deviceUuid: String
) : SocketOutboundPacketData(senderUid)
