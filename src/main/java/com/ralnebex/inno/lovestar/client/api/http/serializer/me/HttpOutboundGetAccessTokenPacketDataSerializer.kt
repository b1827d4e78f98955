/*
 * Builds the JSON body for an access token request. It puts code under cd and the account type's
 * value, not the enum itself, under tp.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundGetAccessTokenPacketData

object HttpOutboundGetAccessTokenPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetAccessTokenPacketData): JsonObject {
        return JsonBuilder()
                .append("cd", data.code)
                .append("tp", data.accountType.value)
                .build()
    }
}
