/*
 * Base register response holding the user id and tokens, extended by concrete register response
 * types.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * HTTP接口注册应答包。
 */
abstract class AbsHttpInboundRegisterPacketData : HttpInboundPacketData() {
    /**
     * Starts at -1 until set.
     */
    var userId: Long = -1
    // 正式token
    var token: String = ""
    // 刷新token
    var refreshToken: String = ""
    // 刷新token的时间
    var refreshTokenTime: Long = 0L
}
