/*
 * Serializes a HttpOutboundEditChecklistTaskPacketData into a JsonObject: the task id goes under
 * lltid through plain append, while title, text, image path, width and height each go through
 * appendIfNotNull.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.checklist

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist.HttpOutboundEditChecklistTaskPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundEditChecklistTaskPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundEditChecklistTaskPacketData): JsonObject {
        // The partial-checklist serializer sends the same lltid key, filled there from taskId.
        return JsonBuilder()
            .append("lltid", data.id)
            .appendIfNotNull("ttl", data.title)
            .appendIfNotNull("msg", data.text)
            .appendIfNotNull("pt", data.imageUrlExPfx)
            .appendIfNotNull("w", data.imageWidth)
            .appendIfNotNull("h", data.imageHeight)
            .build()
    }
}
