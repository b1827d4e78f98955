/*
 * Turns a binding-code lookup request into a one-key JSON object for the HTTP layer.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByBindingCodePacketData

object HttpOutboundGetUserInfoByBindingCodePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetUserInfoByBindingCodePacketData): JsonObject {
        // Only the code is sent, under key cd, so renaming the key changes the request body.
        return JsonBuilder()
                .append("cd", data.code)
                .build()
    }
}
