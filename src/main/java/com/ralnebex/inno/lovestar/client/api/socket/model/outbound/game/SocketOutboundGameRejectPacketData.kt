package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game

/**
 * 拒绝游戏匹配请求对象.
 * @property senderUid - 发送方uid
 * @property receiverUid - 接收方uid
 * @property sessionId - 房间id
 *
 */
class SocketOutboundGameRejectPacketData(
    val senderUid: Long,
    val receiverUid: Long, val sessionId: String
)
