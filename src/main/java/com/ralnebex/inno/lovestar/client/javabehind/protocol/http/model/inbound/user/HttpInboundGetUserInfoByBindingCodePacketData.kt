/*
 * Holds the user found by a binding-code lookup; userData stays null until set, and its avatar
 * field cannot be null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 *绑定码先查询用户信息http
 */
class HttpInboundGetUserInfoByBindingCodePacketData : HttpInboundPacketData(){
    var userData: UserData? = null

    class UserData(
        val userId: Long,
        val nickname: String,
        val avatarUrlExPfx: String,
    ) {

    }
}
