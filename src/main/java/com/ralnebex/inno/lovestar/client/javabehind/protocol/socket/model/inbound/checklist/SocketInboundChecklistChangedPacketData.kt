package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.checklist

/**
 * Checklist变更通知.
 */
class SocketInboundChecklistChangedPacketData(
    val senderUid: Long,
    val taskId: Long
)
