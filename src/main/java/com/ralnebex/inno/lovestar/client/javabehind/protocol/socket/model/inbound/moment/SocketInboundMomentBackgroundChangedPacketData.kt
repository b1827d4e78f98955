/*
 * Immutable holder of sender uid, uuid and background URL.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.moment

class SocketInboundMomentBackgroundChangedPacketData(
    val senderUid: Long,
    val uuid: String,
    val backgroundUrl: String
)
