package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

/**
 * [com.ralnebex.inno.lovestar.client.api.http.def.system.HttpRegisterProtocol] 的请求数据包
 */
class HttpOutboundRegisterPacketData(
    mobileNumber: MobileNumber,
    captcha: String,
    deviceType: DeviceType,
    deviceInformation: String,
    os: String,
    imei: String,
    advertisingIdentifier: String,
    macAddress: String,
    channelId: Int,
    nickname: String?,
    avatarUrlExPfx: String?,
    gender: Gender?,
    birthday: Long?
) : AbsHttpOutboundRegisterPacketData(
    mobileNumber,
    nickname,
    avatarUrlExPfx,
    captcha,
    os,
    deviceType,
    deviceInformation,
    channelId,
    null,
    imei,
    macAddress,
    advertisingIdentifier,
    gender,
    birthday

)
