/*
 * Builds the JSON body for the usable-voucher-list request: a single "dt" field that holds the
 * request date as an eight-digit day string.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.fingerkiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.fingerkiss.HttpOutboundGetUsableFingerKissReplenishVoucherListPacketData

import java.text.SimpleDateFormat

import kotlin.jvm.JvmStatic

object HttpOutboundGetUsableFingerKissReplenishVoucherListPacketDataSerializer {
    @JvmStatic
    fun serialize(data: HttpOutboundGetUsableFingerKissReplenishVoucherListPacketData): JsonObject {
        // Year, month and day are written as four, two and two digits with no separators, in the
        // JVM default time zone. A new formatter is made on each call, so no instance is shared
        // between threads.
        return JsonBuilder().append("dt", SimpleDateFormat("yyyyMMdd").format(data.date))
            .build()
    }
}
