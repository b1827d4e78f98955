package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * String fields stay null until set; isCached starts false and cacheTime starts at 0.
 */
class HttpInboundMallLoginPacketData : HttpInboundPacketData() {
    /**
     * 商城 URL 后拼接的 key。
     */
    var cookieKey: String? = null

    /**
     * 商城 URL 后拼接的 value。
     */
    var cookieValue: String? = null

    /**
     * 商城 Token。
     */
    var accessToken: String? = null

    /**
     * 免登结果。
     */
    var message: String? = null

    /**
     * 是否存在缓存。
     */
    var isCached = false

    /**
     * 缓存时间。
     */
    var cacheTime: Long = 0
}
