/*
 * Builds a nested JSON object from a sync notification. The memo, result and resultStatus go into
 * an inner object, which is placed under syncntfctn beside the order info under ordrinf.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.payment

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment.HttpOutboundApSyncNotificationPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundApSyncNotificationPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundApSyncNotificationPacketData): JsonObject {
        // The inner object is built first so it can be appended to the outer builder as one value.
        val syncNotification = JsonBuilder()
            .append("memo", data.memo)
            .append("result", data.result)
            .append("resultStatus", data.resultStatus)
            .build()
        return JsonBuilder()
            .append("ordrinf", data.orderInfo)
            .append("syncntfctn", syncNotification)
            .build()
    }
}
