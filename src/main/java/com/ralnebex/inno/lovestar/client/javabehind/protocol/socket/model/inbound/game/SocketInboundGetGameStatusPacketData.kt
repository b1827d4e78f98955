/*
 * Holds the fields of an inbound game status packet as read-only values: participants, session,
 * game, room and reference device.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

class SocketInboundGetGameStatusPacketData(
    val senderUid: Long,
    val receiverUid: Long,
    val sessionId: String,
    val gameId: String,
    val gameUrl: String,
    val gameRoomId: Long,
    val referenceDeviceUuid: String
)
