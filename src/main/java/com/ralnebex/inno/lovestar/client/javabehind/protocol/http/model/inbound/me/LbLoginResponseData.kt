/*
 * Holds a login response: tokens and refresh time, user data, a map of private chat room settings,
 * system config, server time and my user data cursor, each starting at an empty, -1 or null-object
 * value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.NullServerSystemConfigData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class LbLoginResponseData : HttpInboundPacketData() {

    /** 标记是否是用token登录的 */
    var isLoginWithToken = false
    var token: String = ""
    var refreshToken: String = ""
    var refreshTokenTime: Long = -1
    var userData: LbMeData = NullMeData
    var privateChatRoomSettings: Map<Long, Long> = emptyMap()
    var systemConfigData: ServerSystemConfigData = NullServerSystemConfigData
    var currentServerTime: Long = -1
    var myUserDataCursor: Long = -1

    /**
     * Reads isNull on the current config at each call, so it follows whatever systemConfigData
     * holds now rather than a stored flag.
     */
    val isSystemConfigDataAvailable: Boolean get() = !systemConfigData.isNull

}
