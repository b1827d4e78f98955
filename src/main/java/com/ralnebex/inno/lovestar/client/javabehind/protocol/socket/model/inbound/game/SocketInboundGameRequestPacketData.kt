/*
 * Holds the fields of an inbound game request packet as read-only values: participants, session,
 * expiry time, game name and URLs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

class SocketInboundGameRequestPacketData(
    val resultCode: Int,
    val senderUid: Long,
    val receiverUid: Long,
    val gameId: String,
    val expiryTime: Long,
    val sessionId: String,
    val titleImageUrlExPfx: String,
    val gameName: String,
    val gameUrl: String,
    val gameShortenedName: String
)
