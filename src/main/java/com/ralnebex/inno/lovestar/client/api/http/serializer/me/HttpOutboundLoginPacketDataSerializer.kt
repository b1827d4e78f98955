/*
 * Builds the login request JSON. The shared device and account fields go onto a JsonBuilder first.
 * Then exactly one device identifier is added, chosen by device type, before build is called.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

object HttpOutboundLoginPacketDataSerializer {
    @JvmStatic
    fun build(requestData: LbHttpOutboundLoginPacketData): JsonObject {
        // The captcha is read even when isCaptchaAvailable is false, because arguments are
        // evaluated before appendIfTrue runs.
        val builder = JsonBuilder()
            .append("mid", requestData.mobileNumber.number)
            .append("dv", requestData.deviceModel)
            .append("dvtp", requestData.deviceType.value)
            .append("os", requestData.os)
            .appendIfTrue(requestData.isCaptchaAvailable, "cd", requestData.captcha)
            .append("mac", requestData.macAddress)

        // Only ANDROID sends imei. Every other device type takes the else branch and sends
        // advertisingIdentifier under idfa.
        if (requestData.deviceType == DeviceType.ANDROID) {
            builder.append("imei", requestData.imei)
        } else {
            builder.append("idfa", requestData.advertisingIdentifier)
        }
        return builder.build()
    }
}
