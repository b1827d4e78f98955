/*
 * Builds the JSON body for a finger-kiss calendar request: a single "dt" field that holds the year
 * and the month.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.fingerkiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundGetFingerKissCalendarPacketData

import kotlin.jvm.JvmStatic

object HttpOutboundGetFingerKissCalendarPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetFingerKissCalendarPacketData): JsonObject {
        // Year 2024 and month 3 give "202403". The month is zero-padded to two digits, but %4d
        // pads a short year with spaces.
        return JsonBuilder().append("dt", String.format("%4d%02d", data.year, data.month))
            .build()
    }
}
