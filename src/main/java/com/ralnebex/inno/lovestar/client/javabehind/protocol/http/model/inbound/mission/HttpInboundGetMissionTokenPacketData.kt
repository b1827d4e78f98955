package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.mission

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The token the mission pages are opened with.
 */
class HttpInboundGetMissionTokenPacketData : HttpInboundPacketData() {
    var token: String = ""
}
