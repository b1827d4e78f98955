/*
 * Outbound payload confirming an anniversary reminder, carrying sender uid and uuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary

class SocketOutboundAnniversaryRemindConfirmPacketData(
    val senderUid: Long,
    val uuid: String,
)
