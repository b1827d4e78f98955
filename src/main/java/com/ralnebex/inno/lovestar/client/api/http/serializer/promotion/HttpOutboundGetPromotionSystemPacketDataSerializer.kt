/*
 * Builds the promotion-system request JSON from the device type, an optional cursor and the
 * promotion type, appending dvc, csr and src in that order.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.promotion

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.HttpOutboundGetPromotionSystemPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetPromotionSystemPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetPromotionSystemPacketData): JsonObject =
        JsonBuilder()
            .append("dvc", data.deviceType.value)
            .appendIfNotNull("csr", data.cursor)
            .append("src", data.promotionType.value)
            .build()
}
