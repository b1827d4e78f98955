package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.system.HttpGetCaptchaProtocol] 的请求数据包
 */
class HttpOutboundChangeMobileCaptchaPacketData(
    mobileNumber: MobileNumber,
    captchaType: AbsHttpGetCaptchaProtocol.CaptchaType
) : AbsHttpOutboundGetCaptchaPacketData(mobileNumber, captchaType)
