/*
 * Holds a finger kiss untouch packet's two uids, result and an Int sequence.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

class SocketInboundFingerKissUnTouchPacketData(
    val senderUid: Long,
    val receiverUid: Long,
    val result: Int,
    val sequence: Int
)
