/*
 * Holds a moving packet's sender, x and y coordinates and result, with no session id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

class SocketInboundFingerKissMovingPacketData(
    val senderUid: Long,
    val x: Float,
    val y: Float,
    val result: Int
)
