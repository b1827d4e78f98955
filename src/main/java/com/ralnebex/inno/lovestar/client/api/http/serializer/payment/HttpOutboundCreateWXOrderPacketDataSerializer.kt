/*
 * Builds the order-creation JSON for this request type: a single gdsid entry holding the product
 * id, the same shape as the other create-order serializers.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateWXOrderPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundCreateWXOrderPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundCreateWXOrderPacketData): JsonObject =
        JsonBuilder()
            .append("gdsid", data.productId)
            .build()
}
