/*
 * Stores msuid and Int foodCount; uuid can be left null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat

class SocketInboundCoupleGetCatFoodPacketData(
    var msuid: String,
    var foodCount: Int,
    var uuid:String?=null,
)
