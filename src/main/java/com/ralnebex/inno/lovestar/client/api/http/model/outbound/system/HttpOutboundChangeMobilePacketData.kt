package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.system.HttpChangeMobileProtocol] 的请求数据包
 */
class HttpOutboundChangeMobilePacketData(
    val mobileNumber: MobileNumber,
    val captcha: String
)
