/*
 * Builds the JSON body of a confirm-token request, which holds only the token under key atk.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundConfirmTokenPacketData

object HttpOutboundConfirmTokenPacketDataSerializer {
    /**
     * atk is the same key the refresh-token parser reads the new access token from.
     */
    fun serialize(data: HttpOutboundConfirmTokenPacketData): JsonObject {
        return JsonBuilder()
            .append("atk", data.token)
            .build()
    }
}
