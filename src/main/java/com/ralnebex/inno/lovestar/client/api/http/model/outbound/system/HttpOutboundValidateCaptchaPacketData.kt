package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.api.http.def.system.HttpValidateCaptchaProtocol
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbstractHttpOutboundValidateCaptchaPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.system.HttpValidateCaptchaProtocol]的请求数据包
 */
class HttpOutboundValidateCaptchaPacketData(
    mobileNumber: MobileNumber,
    captcha: String,
    val requestType: HttpValidateCaptchaProtocol.RequestType
) : AbstractHttpOutboundValidateCaptchaPacketData(mobileNumber, captcha)
