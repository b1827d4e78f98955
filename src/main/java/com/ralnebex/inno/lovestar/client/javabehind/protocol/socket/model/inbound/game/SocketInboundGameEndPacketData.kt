/*
 * Holds the fields of an inbound game end packet as read-only values.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

class SocketInboundGameEndPacketData(
    val resultCode: Int,
    val senderUid: Long,
    val receiverUid: Long,
    val sessionId: String
)
