/*
 * Copies two integers from the response's data object into the packet: "crrntcntntn" goes to
 * curKissDay and "mxcntntn" goes to maxKissDay.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetKissDayPacketData

object HttpInboundGetKissDayPacketDayParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetKissDayPacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(rawData)
        // Both reads use an explicit default of 0, so an absent field reads as zero instead of
        // failing the parse.
        data.curKissDay = jsonObject.getIntegerOrDefault("crrntcntntn", 0)
        data.maxKissDay = jsonObject.getIntegerOrDefault("mxcntntn", 0)
    }
}
