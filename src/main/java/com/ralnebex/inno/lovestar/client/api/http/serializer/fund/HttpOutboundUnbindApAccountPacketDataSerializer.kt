/*
 * Builds the JSON body for the unbind request. Its only field, "tp", carries the request type's
 * value, and no account identifier is sent.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.fund

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundUnbindApAccountPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundUnbindApAccountPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundUnbindApAccountPacketData): JsonObject {
        // Only the value property is written, not the request-type object itself.
        return JsonBuilder().append("tp", data.requestType.value)
            .build()
    }
}
