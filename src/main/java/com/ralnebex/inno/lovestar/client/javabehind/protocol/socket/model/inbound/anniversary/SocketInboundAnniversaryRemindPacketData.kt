/*
 * Holds one anniversary reminder with the Long sender uid, as read-only constructor properties.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.anniversary

import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.AnniversaryRemind

class SocketInboundAnniversaryRemindPacketData(
    val senderUid: Long,
    val remind: AnniversaryRemind
)
