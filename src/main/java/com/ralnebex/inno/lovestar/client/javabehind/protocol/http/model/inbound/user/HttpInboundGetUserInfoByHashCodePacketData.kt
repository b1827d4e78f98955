/*
 * Carries the result of a hash-code user lookup; userData is null until set and also gives the
 * user's Int binding code.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * 哈希码查询用户信息 HttpPacket
 */
class HttpInboundGetUserInfoByHashCodePacketData :
    HttpInboundPacketData(){
    var userData :UserData?=null

    class UserData(val userId:Long,
                   val nickname:String,
                   val avatarUrlExPfx:String,
                   val bindingCode:Int)
}
