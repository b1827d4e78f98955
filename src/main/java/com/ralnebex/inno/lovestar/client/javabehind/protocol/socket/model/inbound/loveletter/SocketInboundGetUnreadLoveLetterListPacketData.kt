/*
 * Holds an unread love letter list packet's sender, room, timestamp and the Long ids of its
 * letters.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.loveletter

class SocketInboundGetUnreadLoveLetterListPacketData(
    val senderUid: Long,
    val roomId: Long,
    val timestamp: Long,
    val letterIdList: List<Long>
)
