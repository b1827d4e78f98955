package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

/**
 * 对战匹配结束.
 */
class SocketInboundGameMatchingEndPacketData(
    val resultCode: Int,
    val senderUid: Long,
    val receiverUid: Long,
    val sessionId: String
)
