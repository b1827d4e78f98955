/*
 * Builds the order-creation JSON for this request type, writing the product id under gdsid and the
 * aliByAp value under alpyamntinc, both appended with plain append.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundCreateApOrderPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundCreateApOrderPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundCreateApOrderPacketData): JsonObject =
        JsonBuilder()
            .append("gdsid", data.productId)
            .append("alpyamntinc", data.aliByAp)
            .build()
}
