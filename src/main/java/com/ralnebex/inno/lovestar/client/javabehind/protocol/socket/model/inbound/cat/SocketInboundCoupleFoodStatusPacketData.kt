/*
 * Holds msuid and Int foodCount; trailing uuid defaults to null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat

class SocketInboundCoupleFoodStatusPacketData(
    var msuid: String,
    var foodCount: Int,
    var uuid:String?=null,
)
