package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

import com.ralnebex.inno.lovestar.client.api.common.model.common.ThirdPartyPlatform
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

/**
 * 第三方注册请求数据包
 */
class LbHttpOutboundRegisterWithThirdPartyAccountPacketData(
    mobileNumber: MobileNumber?,
    nickname: String?,
    avatarUrlExPfx: String?,
    captcha: String?,
    os: String?,
    deviceType: DeviceType?,
    deviceInformation: String?,
    channelId: Int,
    val thirdPartyAccountUserId: String,
    val thirdPartyPlatform: ThirdPartyPlatform,
    gender: Gender,
    birthday: Long,
    invitationCode: String?,
    imei: String?,
    macAddress: String?,
    advertisingIdentifier: String?

) : AbsHttpOutboundRegisterPacketData(
    mobileNumber,
    nickname,
    avatarUrlExPfx,
    captcha,
    os,
    deviceType,
    deviceInformation,
    channelId,
    invitationCode,
    imei,
    macAddress,
    advertisingIdentifier,
    gender,
    birthday
)
