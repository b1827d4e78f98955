package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 请求手指亲亲包数据类
 *
 * @property receiverUid 接收者id
 * @property uuid 手指亲亲 UUID
 * @property deviceUuid 设备id
 */
class SocketOutboundFingerKissRequestPacketData(
    senderUid: Long,
    val receiverUid: Long,
    val uuid: String,
    val deviceUuid: String
) : SocketOutboundPacketData(senderUid)
