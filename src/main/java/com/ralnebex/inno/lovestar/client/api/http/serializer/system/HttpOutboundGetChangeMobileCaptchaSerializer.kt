/*
 * Builds the body for requesting a change-mobile captcha and fills in defaults where the number or
 * the captcha type is missing.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobileCaptchaPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol

object HttpOutboundGetChangeMobileCaptchaSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundChangeMobileCaptchaPacketData): JsonObject {
        return JsonBuilder()
                .append("cc", data.mobileNumber?.countryCode ?: 86)
                .append("mid", data.mobileNumber?.number)
                .append("smstp", (data.captchaType ?: AbsHttpGetCaptchaProtocol.CaptchaType.TEXT).value)
                .build()
    }

}
