/*
 * Builds the JSON body for registering with a third-party account. It holds the mobile number and
 * country code, profile fields, the third-party user id and platform value, and device data. One
 * device identifier, picked by device type, comes last. Optional values are unwrapped before the
 * conditional append calls.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundRegisterWithThirdPartyAccountPacketData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

object HttpOutboundRegisterWithThirdPartyAccountPacketDataSerializer {

    @JvmStatic
    fun serialize(data: LbHttpOutboundRegisterWithThirdPartyAccountPacketData): JsonObject {
        val builder = JsonBuilder()
            .append("mid", data.mobileNumber.number)
            .append("cc", data.mobileNumber.countryCode)
            .appendIfNotNull("unk", data.nickname.orNull())
            .append("cd", data.captcha)
            .append("os", data.os)
            .append("cid", data.channelId)
            .appendIfNotNull("avtr", data.avatarUrlExPfx.orNull())
            .appendIfTrue(data.isDeviceTypeAvailable, "dvtp", data.deviceType.value)
            .appendIfNotEmpty("dv", data.deviceInformation)
            .append("suid", data.thirdPartyAccountUserId)
            .append("sutp", data.thirdPartyPlatform.value)
            .append("gndr", data.gender.or(Gender.UNKNOWN).value)
            .appendIfNotNull("brthdy", data.birthday.orNull())
            .appendIfNotEmpty("icd", data.invitationCode.or(""))
            .append("mac", data.macAddress)

        if (data.deviceType == DeviceType.ANDROID) {
            builder.append("imei", data.imei)
        } else {
            builder.append("idfa", data.advertisingIdentifier)
        }
        return builder.build()
    }

}
