/*
 * Builds the receipt-verification JSON: the receipt is always written under rcptdt, while the
 * order number goes through appendIfNotEmpty, so unlike rcptdt the ottrdn key may be left out of
 * the body.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundVerifyIapReceiptPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundVerifyIapReceiptPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundVerifyIapReceiptPacketData): JsonObject =
        JsonBuilder()
            .append("rcptdt", data.receipt)
            .appendIfNotEmpty("ottrdn", data.orderNumber)
            .build()
}
