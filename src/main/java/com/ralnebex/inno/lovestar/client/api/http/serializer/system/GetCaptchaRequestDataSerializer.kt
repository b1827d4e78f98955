/*
 * Builds the body of a captcha request. The mobile number goes to appendIfNotNull, which also
 * receives null when mobileNumber itself is null.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol

object GetCaptchaRequestDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundGetCaptchaPacketData): JsonObject {
        return JsonBuilder()
                .appendIfNotNull("mid", data.mobileNumber?.number)
                .append("smstp", (data.captchaType ?: AbsHttpGetCaptchaProtocol.CaptchaType.TEXT).value)
                .build()
    }

}
