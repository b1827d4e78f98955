/*
 * Turns a hash-code lookup request into a JSON object with a single field.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByHashCodePacketData

object HttpOutboundGetUserInfoByHashCodePacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetUserInfoByHashCodePacketData): JsonObject {
        // This reads the model's hashCode property, not Any.hashCode(), and writes it under key
        // hsh.
        return JsonBuilder()
                .append("hsh", data.hashCode)
                .build()
    }
}
