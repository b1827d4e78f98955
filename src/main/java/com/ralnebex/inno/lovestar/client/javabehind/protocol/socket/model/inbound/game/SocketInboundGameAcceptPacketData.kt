/*
 * Holds the fields of an inbound game accept packet as read-only values, including its result code
 * and session id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

class SocketInboundGameAcceptPacketData(
    val resultCode: Int,
    val senderUid: Long,
    val receiverUid: Long,
    val referenceDeviceUuid: String,
    val sessionId: String
)
