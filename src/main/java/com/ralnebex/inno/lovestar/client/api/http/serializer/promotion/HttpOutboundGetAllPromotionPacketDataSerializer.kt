/*
 * Serializes the all-promotions request into a JSON object with one entry, dvc, set from the
 * device type's value rather than from the type object.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.promotion

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetAllPromotionPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetAllPromotionPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetAllPromotionPacketData): JsonObject =
        JsonBuilder()
            .append("dvc", data.deviceType.value)
            .build()
}
