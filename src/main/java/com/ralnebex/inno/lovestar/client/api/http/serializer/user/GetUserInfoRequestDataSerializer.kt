/*
 * Turns a get-user-info request model into a JSON object holding the user id and the signature.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoPacketData

object GetUserInfoRequestDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetUserInfoPacketData): JsonObject {
        return JsonBuilder()
                .append("tuid", data.userId)
                .appendIfNotNull("tsig", data.signature)
                .build()
    }
}
