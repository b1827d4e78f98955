/*
 * Holds senderId and msg; omitting null-default uuid requires naming msg.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat

class SocketInboundCoupleRecallCatPacketData(
    var senderId: String,
    var uuid:String?=null,
    var msg:String,
)
