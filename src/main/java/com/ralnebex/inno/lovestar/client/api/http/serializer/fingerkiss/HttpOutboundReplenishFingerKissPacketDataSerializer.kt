/*
 * Builds the JSON body for the replenish request from a date and a voucher id, under the keys "dt"
 * and "crdid".
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.fingerkiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundReplenishFingerKissPacketData

import java.text.SimpleDateFormat

import kotlin.jvm.JvmStatic

object HttpOutboundReplenishFingerKissPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundReplenishFingerKissPacketData): JsonObject {
        // Uses the same yyyyMMdd day string and default time zone as the voucher-list request, so
        // both requests write a day the same way.
        return JsonBuilder().append("dt", SimpleDateFormat("yyyyMMdd").format(data.date))
            .append("crdid", data.voucherId)
            .build()
    }
}
