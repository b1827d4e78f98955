/*
 * Pairs the outbound captcha request with its inbound result and adds a mutable logged-in flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.AbsHttpInboundGetCaptchaPacketData

class GetCaptchaResponseData(val requestData: HttpOutboundGetCaptchaPacketData) : AbsHttpInboundGetCaptchaPacketData() {
    /**
     * Stays false unless something sets it after construction.
     */
    var isHasLoggedIn = false
}
