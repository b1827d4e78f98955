/*
 * Serializes the sync request for this order type into a flat JSON object, with the order id under
 * ordrid and the return code under code and no other entries.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundSyncWXOrderPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundSyncWXOrderPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundSyncWXOrderPacketData): JsonObject {
        return JsonBuilder()
            .append("ordrid", data.orderId)
            .append("code", data.returnCode)
            .build()
    }
}
