/*
 * Holds a third-party account id, its platform, and device details for a login request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

import com.ralnebex.inno.lovestar.client.api.common.model.common.ThirdPartyPlatform
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

/**
 * Every field is non-null, so device values that cannot be read must still be passed as strings.
 */
class HttpOutboundThirdPartyLoginPacketData(
    val thirdPartyAccountUserId: String,
    val platformType: ThirdPartyPlatform,

    val deviceType: DeviceType,
    val deviceInformation: String, // 设备型号
    val os: String, // 操作系统，如 Android 8.0
    val imei: String, // 客户端没法获取到则传空字符串
    val macAddress: String, // 客户端没法获取到则传空字符串
    val advertisingIdentifier: String, // IDFA/IDFV/AAID/OAIP
)
