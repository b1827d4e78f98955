package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * An access token for an outside page, with my open id there.
 */
class HttpInboundGetAccessTokenPacketData : HttpInboundPacketData() {
    var token: String = ""
    var openId: String = ""
}
