/*
 * Holds senderId, remindMessage and avatar; omitting null-default uuid requires named arguments.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat

class SocketInboundCoupleRemindGetCatFoodPacketData(
    var senderId: String,
    var uuid:String?=null,
    var remindMessage:String,
    var avatar:String
)
