/*
 * Wraps the taskId of a HttpOutboundGetPartialChecklistPacketData in a JsonObject under the single
 * key lltid, the key the edit-task serializer fills from its own id.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.checklist

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundGetPartialChecklistPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetPartialChecklistPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetPartialChecklistPacketData): JsonObject {
        return JsonBuilder()
            .append("lltid", data.taskId)
            .build()
    }
}
