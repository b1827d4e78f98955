/*
 * Holds a String senderId; uuid is optional, defaulting to null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat

class SocketInboundCoupleBreakUpPacketData(
    var senderId: String,
    var uuid:String?=null,
)
