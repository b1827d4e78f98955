/*
 * Outbound request for the anniversary reminder list, carrying only the sender uid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary

class SocketOutboundGetAnniversaryRemindListPacketData(
    val senderUid: Long,
)
