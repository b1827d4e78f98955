/*
 * Common type for remove packets; isRecognized separates decoded packets from the fallback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

interface SocketInboundRemoveMessagePacketData {
    val isRecognized: Boolean
}
