/*
 * Single shared remove packet whose isRecognized is false, the counterpart of the recognized base
 * class.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message

object UnrecognizedSocketInboundRemoveMessagePacketData : SocketInboundRemoveMessagePacketData {
    override val isRecognized = false
}
