package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * HTTP接口获取验证码应答包。
 */
abstract class AbsHttpInboundGetCaptchaPacketData : HttpInboundPacketData() {
    // 是否已经注册
    var isHasRegistered: Boolean = false
}
