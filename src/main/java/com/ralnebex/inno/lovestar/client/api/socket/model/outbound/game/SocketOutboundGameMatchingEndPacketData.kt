package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game

/**
 * 匹配游戏房间的Socket发包数据结构。
 *
 * @property senderUid 发送方的UID
 * @property receiverUid 接收方的UID
 * @property sessionId 游戏房间的会话ID
 */
class SocketOutboundGameMatchingEndPacketData(
    val senderUid: Long,
    val receiverUid: Long, val sessionId: String
)
