/*
 * Builds the JSON body of a check-new-version request from the outbound packet data. It sends the
 * current version, the device type's value and the product id.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData

object HttpOutboundCheckNewVersionPacketDataSerializer {
    /**
     * The device type goes under dvtp here, but under dv in the install request. cid carries
     * productId here, but channelId in the install request.
     */
    fun serialize(data: HttpOutboundCheckNewVersionPacketData): JsonObject {
        return JsonBuilder()
            .append("bldnmbr", data.currentVersion)
            .append("dvtp", data.deviceType.value)
            .append("cid", data.productId)
            .build()
    }
}
