package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.membership

import com.ralnebex.inno.lovestar.client.javabehind.model.membership.MemberConfig
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The limits that apply to members and to non-members.
 */
class HttpInboundGetMemberConfigPacketData : HttpInboundPacketData() {
    lateinit var memberConfig: MemberConfig
    var nonMemberConfig: MemberConfig? = null
}
