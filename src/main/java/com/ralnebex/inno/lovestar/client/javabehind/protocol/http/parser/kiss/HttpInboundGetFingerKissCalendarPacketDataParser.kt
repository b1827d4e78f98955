/*
 * Fills finger kiss calendar packet data from a raw response: the day list comes from the sgnindy
 * array and the voucher-availability flag from avlblcrd. parse extracts the data node once and
 * passes it to parseDayList, so both values are read from one parsed object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.kiss

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.kiss.HttpInboundGetFingerKissCalendarPacketData

import kotlin.jvm.JvmStatic

object HttpInboundGetFingerKissCalendarPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetFingerKissCalendarPacketData) {
        HttpResponseDataParser.getDataObject(rawData).let {
            data.dayList = parseDayList(it)
            data.isReplenishVoucherAvailable = it.getBooleanOrFalse("avlblcrd")
        }
    }

    private fun parseDayList(dataObject: JsonObject): ImmutableList<HttpInboundGetFingerKissCalendarPacketData.Day> {
        val builder = ImmutableList.Builder<HttpInboundGetFingerKissCalendarPacketData.Day>()
        val daysArray = JsonParser.getJsonArray(dataObject, "sgnindy")
        for (i in 0 until daysArray.length()) {
            // Each Day holds only the element's stts value. When getInteger gives null, the value
            // falls back to 0, so Day never receives null. Entries keep array order.
            builder.add(HttpInboundGetFingerKissCalendarPacketData.Day(JsonParser.getJsonObject(daysArray, i).getInteger("stts") ?: 0))
        }
        return builder.build()
    }
}
