package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game

/**
 * 获取当前用户开关状态对象
 *
 * @property senderUid - 发送方uid
 * @property deviceUuid - 设备id
 *
 */
class SocketOutboundGetGameStatusPacketData(val senderUid: Long, val deviceUuid: String)
