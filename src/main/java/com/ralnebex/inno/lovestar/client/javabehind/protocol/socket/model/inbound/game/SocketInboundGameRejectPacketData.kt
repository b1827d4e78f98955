/*
 * Holds the fields of an inbound game reject packet as read-only values.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

class SocketInboundGameRejectPacketData(
    val resultCode: Int,
    val senderUid: Long,
    val receiverUid: Long,
    val sessionId: String
)
