/*
 * Touch point from a sender, given as x and y floats, with no session id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media

class SocketInboundVideoChatTouchPacketData(
    val senderUid: Long,
    val x: Float,
    val y: Float
)
