/*
 * Response to a token refresh, keeping the request it answers plus the new token pair and refresh
 * time.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundRefreshTokenPacketData

/**
 * HTTP接口刷新token应答包。
 */
class HttpInboundRefreshTokenPacketData(
        val outboundData: HttpOutboundRefreshTokenPacketData
) : HttpInboundPacketData() {
    var token: String = ""
    var refreshToken: String = ""
    var refreshTokenTime: Long = 0
    /**
     * Starts at 0; nothing here increments it.
     */
    var retriedTimes: Int = 0
}
