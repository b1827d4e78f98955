/*
 * Builds the order-creation JSON for this request type, which carries only the product id under
 * the gdsid key, so the result has exactly one field.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateAppAccountOrderPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundCreateAppAccountOrderPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundCreateAppAccountOrderPacketData): JsonObject =
        JsonBuilder()
            .append("gdsid", data.productId)
            .build()
}
