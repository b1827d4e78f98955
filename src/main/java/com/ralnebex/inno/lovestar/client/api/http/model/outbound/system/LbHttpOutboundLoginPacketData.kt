package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundLoginPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * 用户登录的出站数据包 [com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundLoginPacketData] 的子类
 */
class LbHttpOutboundLoginPacketData(
    mobileNumber: MobileNumber?,
    captcha: String?,
    os: String?,
    deviceModel: String?,
    deviceType: DeviceType?,
    val imei: String,
    val macAddress: String,
    val advertisingIdentifier: String
) : AbsHttpOutboundLoginPacketData(mobileNumber, captcha, os, deviceModel, deviceType)
