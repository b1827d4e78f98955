/*
 * Builds the product-list request JSON, sending the platform type under ostp as platformType.value
 * rather than as the object itself, so only that underlying value reaches the body.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundGetProductListPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetProductListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetProductListPacketData): JsonObject =
        JsonBuilder()
            .append("ostp", data.platformType.value)
            .build()
}
