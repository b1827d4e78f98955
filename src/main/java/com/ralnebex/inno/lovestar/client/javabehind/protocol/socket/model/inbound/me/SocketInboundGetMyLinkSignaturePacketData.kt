/*
 * Holds a link signature string paired with its validTime as a Long.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.me

class SocketInboundGetMyLinkSignaturePacketData(
    val validTime: Long,
    val signature: String
)
