/*
 * Builds the JSON body of a refresh-token request, which holds only the refresh token under rtk.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundRefreshTokenPacketData

object HttpOutboundRefreshTokenPacketDataSerializer {
    /**
     * rtk matches the key the refresh-token parser reads the new refresh token from.
     */
    fun serialize(data: HttpOutboundRefreshTokenPacketData): JsonObject {
        return JsonBuilder()
            .append("rtk", data.refreshToken)
            .build()
    }
}
