/*
 * Plain holder for the invitation code text taken from a response.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * My invitation code.
 */
class HttpInboundGetInvitationCodePacketData : HttpInboundPacketData() {
    var code: String = ""
}
