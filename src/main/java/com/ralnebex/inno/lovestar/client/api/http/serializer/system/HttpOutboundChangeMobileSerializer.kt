/*
 * Builds the body of a change-mobile request from the number's country code, the number itself and
 * the captcha. mobileNumber is read without a null check, so unlike in the captcha-request
 * serializers it must be present.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobilePacketData

object HttpOutboundChangeMobileSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundChangeMobilePacketData): JsonObject {
        return JsonBuilder()
                .append("cc", data.mobileNumber.countryCode)
                .append("mid", data.mobileNumber.number)
                .append("c", data.captcha)
                .build()
    }

}
