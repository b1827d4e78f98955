/*
 * Builds the JSON body for the bill request from the bill type, the account type and a cursor that
 * may be absent.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.fund

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundGetBillPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetBillPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetBillPacketData): JsonObject {
        // The cursor may be null, so it goes through appendIfNotNull rather than append, unlike
        // the two type fields that follow.
        return JsonBuilder().appendIfNotNull("csr", data.cursor)
            .append("tp", data.billType.value)
            .append("accnttp", data.accountType.value)
            .build()
    }
}
