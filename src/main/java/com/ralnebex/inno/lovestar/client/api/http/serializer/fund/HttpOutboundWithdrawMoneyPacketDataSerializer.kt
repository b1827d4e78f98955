/*
 * Builds the JSON body for a withdrawal: the amount is always sent, and an identity-card number
 * and name are added when identity info is attached.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.fund

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund.HttpOutboundWithdrawMoneyPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundWithdrawMoneyPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundWithdrawMoneyPacketData): JsonObject {
        return JsonBuilder().append("cshinc", data.amount)
            .apply {
                // When idInfo is null, both id fields are skipped. Otherwise both are appended, so
                // they are added or left out as a pair.
                data.idInfo?.let {
                    append("idcrd", it.number)
                    append("idcrdnm", it.name)
                }
            }
            .build()
    }
}
