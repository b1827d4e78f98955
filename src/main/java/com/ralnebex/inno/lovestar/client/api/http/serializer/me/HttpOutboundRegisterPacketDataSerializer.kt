/*
 * Builds the registration request JSON on one JsonBuilder chain that mixes required and
 * conditional fields. It then adds one device identifier chosen by device type. Optional profile
 * fields are unwrapped with orNull before appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

object HttpOutboundRegisterPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundRegisterPacketData): JsonObject {
        val builder = JsonBuilder()
            .append("mid", data.mobileNumber.number)
            .append("cd", data.captcha)
            .appendIfTrue(data.isDeviceTypeAvailable, "dvtp", data.deviceType.value)
            .appendIfNotEmpty("dv", data.deviceInformation)
            .append("os", data.os)
            .append("mac", data.macAddress)
            .append("cid", data.channelId)
            .appendIfNotNull("unk", data.nickname.orNull())
            .appendIfNotNull("avtr", data.avatarUrlExPfx.orNull())
            .appendIfNotNull("brthdy", data.birthday.orNull())
            .appendIfNotNull("gndr", data.gender.or(Gender.UNKNOWN).value)

        // ANDROID sends imei. Any other device type sends advertisingIdentifier under idfa.
        if (data.deviceType == DeviceType.ANDROID) {
            builder.append("imei", data.imei)
        } else {
            builder.append("idfa", data.advertisingIdentifier)
        }

        return builder.build()
    }
}
