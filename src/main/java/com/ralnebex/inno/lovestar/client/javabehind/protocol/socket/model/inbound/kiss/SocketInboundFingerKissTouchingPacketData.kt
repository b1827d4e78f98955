/*
 * Holds only the sender and receiver uids of a finger kiss touching packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.kiss

class SocketInboundFingerKissTouchingPacketData(
    val senderUid: Long,
    val receiverUid: Long
)
