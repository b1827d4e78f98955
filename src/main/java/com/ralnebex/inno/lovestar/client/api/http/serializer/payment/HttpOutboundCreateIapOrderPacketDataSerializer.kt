/*
 * Serializes the order-creation request to a one-field JSON object, writing the product id under
 * gdsid, the same key the other order serializers use.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateIapOrderPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundCreateIapOrderPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundCreateIapOrderPacketData): JsonObject = JsonBuilder()
        .append("gdsid", data.productId)
        .build()
}
