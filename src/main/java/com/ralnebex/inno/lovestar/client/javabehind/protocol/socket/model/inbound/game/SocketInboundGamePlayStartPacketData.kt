/*
 * Holds the fields of an inbound play-start packet as read-only values. The two nested Opponent
 * values each hold a user id, a nickname and an avatarUrlExPfx string.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

class SocketInboundGamePlayStartPacketData(
    val senderUid: Long,
    val receiverUid: Long,
    val gameId: String,
    val gameRoomId: Long,
    val referenceDeviceUuid: String,
    val sessionId: String,
    val isBot: Boolean,
    val opponent1: Opponent,
    val opponent2: Opponent
) {

    class Opponent (
        val userId: Long,
        val nickname: String,
        val avatarUrlExPfx: String
    )
}
