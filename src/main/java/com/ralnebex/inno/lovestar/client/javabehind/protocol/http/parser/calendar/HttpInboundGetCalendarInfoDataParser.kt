/*
 * Reads a monthly calendar-info response into a packet. Year and month come from the data object,
 * with fallbacks. The "sgnindy" array becomes an immutable list of status integers, one per array
 * element, kept in array order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.calendar

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalenderInfoPacketData

object HttpInboundGetCalendarInfoDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetCalenderInfoPacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(rawData)
        // A response without "yr" or "mnth" yields year 2020 and month 1 rather than failing the
        // parse.
        data.year = jsonObject.getIntegerOrDefault("yr", 2020)
        data.month = jsonObject.getIntegerOrDefault("mnth", 1)
        data.calenderInfoList = parse(
            JsonParser.getJsonArray(jsonObject, "sgnindy")
        )
    }

    fun parse(jsonArray: JsonArray): ImmutableList<Int> {
        val items = ImmutableList.Builder<Int>()
        var i = 0
        val length = jsonArray.length()
        while (i < length) {
            items.add(parse(JsonParser.getJsonObject(jsonArray, i)))
            i++
        }
        return items.build()
    }

    /**
     * Each element contributes its "stts" value, or 0 when the field is absent; for example
     * [{"stts":1},{}] gives [1, 0].
     */
    fun parse(jsonObject: JsonObject): Int = jsonObject.getIntegerOrZero("stts")
}
