/*
 * Pairs a Long senderUid with a MutableList of AnniversaryRemind entries, editable in place.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary

import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.AnniversaryRemind

class SocketInboundGetAnniversaryRemindListPacketData(
    val senderUid: Long,
    val remindList: MutableList<AnniversaryRemind>
)
