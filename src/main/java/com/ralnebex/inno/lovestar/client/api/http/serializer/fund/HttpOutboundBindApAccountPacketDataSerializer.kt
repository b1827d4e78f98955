/*
 * Builds the JSON body for binding an account: the account string, plus the value properties of
 * its account type and request type.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.fund

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundBindApAccountPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundBindApAccountPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundBindApAccountPacketData): JsonObject {
        return JsonBuilder().append("alpyaccnt", data.apAccount)
            .append("actp", data.accountType.value)
            .append("tp", data.requestType.value)
            .build()
    }
}
