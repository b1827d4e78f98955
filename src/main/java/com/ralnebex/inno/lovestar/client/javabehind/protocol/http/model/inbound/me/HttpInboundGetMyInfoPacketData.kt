/*
 * Holds my profile fields from a response; nickname, avatar and birthday may be null, gender
 * starts as UNKNOWN and both modified flags start false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

class HttpInboundGetMyInfoPacketData : HttpInboundPacketData() {

    var nickname: String? = null
    var avatar: String? = null
    var gender = Gender.UNKNOWN
    var birthday: Long? = null
    var hasModifiedAvatar = false
    var hasModifiedNickName = false

}
