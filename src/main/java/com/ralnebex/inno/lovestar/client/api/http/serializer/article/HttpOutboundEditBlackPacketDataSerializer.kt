/*
 * Serializes the edit-black packet data as a JsonObject holding the uid under "tuid" and the value
 * of tp under "tp".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundEditBlackPacketData

object HttpOutboundEditBlackPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundEditBlackPacketData): JsonObject {
        return JsonBuilder()
            .append("tuid", data.uid)
            .append("tp", data.tp.value)
            .build()
    }
}
