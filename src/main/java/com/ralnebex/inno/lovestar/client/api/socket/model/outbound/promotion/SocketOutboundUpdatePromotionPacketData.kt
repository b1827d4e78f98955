package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.promotion

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * 上报当前用户版本信息的Socket发包数据.
 *
 * @property senderUid - 发送者的用户 UID
 * @property deviceType - 设备类型
 */
class SocketOutboundUpdatePromotionPacketData(
    senderUid: Long,
    val deviceType: DeviceType
) : SocketOutboundPacketData(senderUid)
