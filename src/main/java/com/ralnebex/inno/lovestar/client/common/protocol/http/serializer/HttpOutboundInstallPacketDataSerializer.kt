/*
 * Builds the JSON body of an install request from the channel id and the device type's value.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundInstallPacketData

object HttpOutboundInstallPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundInstallPacketData): JsonObject {
        // Only the device type's value is sent, not the enum itself, so the server sees whatever
        // value the type defines.
        return JsonBuilder()
            .append("cid", data.channelId)
            .append("dv", data.deviceType.value)
            .build()
    }
}
