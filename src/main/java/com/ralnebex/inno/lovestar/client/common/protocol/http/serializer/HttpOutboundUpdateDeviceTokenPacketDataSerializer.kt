/*
 * Builds the JSON body of an update-device-token request. The device token is always appended,
 * while type and channel id go through appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundUpdateDeviceTokenPacketData

object HttpOutboundUpdateDeviceTokenPacketDataSerializer {
    fun serialize(data: HttpOutboundUpdateDeviceTokenPacketData): JsonObject {
        // type?.value turns a null type into null before appendIfNotNull sees it. A missing type
        // and a type with a null value therefore reach the same null check.
        return JsonBuilder()
            .append("dt", data.deviceToken)
            .appendIfNotNull("tp", data.type?.value)
            .appendIfNotNull("cid", data.channelId)
            .build()
    }
}
