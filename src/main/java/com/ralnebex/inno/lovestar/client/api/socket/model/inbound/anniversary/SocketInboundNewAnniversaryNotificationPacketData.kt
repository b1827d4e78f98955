/*
 * Inbound socket notice of a new anniversary, giving its sender, uuid, text and id.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.anniversary

class SocketInboundNewAnniversaryNotificationPacketData(
    val senderUid: Long,
    val uuid: String,
    val text: String,
    val anniversaryId: Long
)
