/*
 * Pairs the outbound captcha validation request with its inbound result flag.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundValidateCaptchaPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * The flag starts false, so an unset result reads as a failure.
 */
class ValidateCaptchaResponseData(val requestData: HttpOutboundValidateCaptchaPacketData) : HttpInboundPacketData() {
    /**
     * 校验结果，true 为校验成功。
     */
    var isValidateSuccess = false
}
