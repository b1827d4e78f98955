package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

/**
 * 对战匹配开始.
 */
class SocketInboundGameMatchingStartPacketData(
    val senderUid: Long,
    val receiverUid: Long,
    val sessionId: String,
    val referenceDeviceUuid: String,
    val expiryTime: Long
)
