/*
 * Serializes a HttpOutboundGetChecklistPacketData into a JsonObject: tp and pn are appended
 * unconditionally, while isdn and csr go through appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.checklist

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundGetChecklistPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetChecklistPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetChecklistPacketData): JsonObject {
        // requestType is written as its value property rather than as the object itself, so tp
        // carries that underlying value.
        return JsonBuilder()
            .appendIfNotNull("isdn", data.finished)
            .append("tp", data.requestType.value)
            .append("pn", data.count)
            .appendIfNotNull("csr", data.cursor)
            .build()
    }
}
