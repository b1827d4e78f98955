/*
 * Writes the outbound mall-login request as a JSON object whose only key is "kdt", holding the
 * bindMallId value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.misc

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundMallLoginPacketData

object HttpOutboundMallLoginPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundMallLoginPacketData): JsonObject {
        return JsonBuilder()
            .append("kdt", data.bindMallId)
            .build()
    }
}
