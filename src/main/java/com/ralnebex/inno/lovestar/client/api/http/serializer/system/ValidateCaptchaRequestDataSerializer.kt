/*
 * Builds the body of a captcha-check request from the mobile number, the entered captcha and the
 * request type. Only the number is sent, not its country code.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundValidateCaptchaPacketData

object ValidateCaptchaRequestDataSerializer {

    fun serialize(data: HttpOutboundValidateCaptchaPacketData): JsonObject {
        val mobileNumber = data.mobileNumber
        return JsonBuilder()
                .append("mid", mobileNumber.number)
                .append("cd", data.captcha)
                .append("atp", data.requestType.value)
                .build()
    }

}
