/*
 * Holds the fields of an inbound game result packet as read-only values. gameType and result use
 * the LbGame.Type and LbGame.Result types, alongside score, stars, level and level-up values.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.game

import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame

class SocketInboundGameResultPacketData(
    val senderUid: Long,
    val receiverUid: Long,
    val sessionId: String,
    val gameRoomId: Long,
    val gameId: String,
    val gameType: LbGame.Type,
    val scoreChanged: Int,
    val score: Long,
    val stars: Int,
    val title: String,
    val currentLevel: Int,
    val isLevelUp: Boolean,
    val result: LbGame.Result
)
