/*
 * Holds a finger kiss over packet's sender, receiver and result, with no session id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

class SocketInboundFingerKissOverPacketData(
    val senderUid: Long,
    val receiverUid: Long,
    val result: Int
)
