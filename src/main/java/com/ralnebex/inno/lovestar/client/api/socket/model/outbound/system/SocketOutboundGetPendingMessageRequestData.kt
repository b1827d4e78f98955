package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

/**
 * 发包 - 获取待推送给用户的消息列表.
 *
 * @property senderUid 发包方的 UID
 * @property deviceUuid 当前用户所使用的设备 UUID
 */
class SocketOutboundGetPendingMessageRequestData(
    senderUid: Long,
    val deviceUuid: String
) : SocketOutboundPacketData(senderUid)
