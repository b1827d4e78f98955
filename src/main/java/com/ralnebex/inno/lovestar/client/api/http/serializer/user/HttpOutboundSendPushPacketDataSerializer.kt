/*
 * Turns a send-push request into a JSON object carrying the device token and the type.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundSendPushPacketData

object HttpOutboundSendPushPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundSendPushPacketData): JsonObject {
        // Both keys, dt and tp, use plain append and are added in this fixed order.
        return JsonBuilder()
                .append("dt", data.deviceToken)
                .append("tp", data.type)
                .build()
    }
}
