/*
 * Parses a calendar-remind list packet. Each element of the "clndrl" array becomes one
 * CalendarRemind, and the list is paired with the sender msuid, read as a long. Each element has
 * the same layout as a single remind packet: uuid at the element root and the other fields under
 * its "msg" object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.calendar

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarRemind
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundGetCalendarRemindListPacketData

object SocketInboundGetCalendarRemindListPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundGetCalendarRemindListPacketData {
        val remindList = parseRemindList(JsonParser.getJsonArray(jsonObject, "clndrl"))
        val msuid = jsonObject.getLongOrNotSet("msuid")
        return SocketInboundGetCalendarRemindListPacketData(
            msuid,
            remindList
        )
    }

    /**
     * Collects into an ImmutableList, so the list handed to the packet data cannot be changed
     * after parsing, and an empty array yields an empty list.
     */
    private fun parseRemindList(jsonArray: JsonArray): List<CalendarRemind> {
        val remindListBuilder = ImmutableList.builder<CalendarRemind>()
        // Walks indexes 0 to length() minus 1, so the output keeps the array's order; a
        // three-element array gives three reminds at positions 0, 1 and 2.
        for (i in 0 until jsonArray.length()) {
            val jsonObject: JsonObject = JsonParser.getJsonObject(jsonArray, i)
            val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
            // Type, referid, tmstp and et are read from this nested object, not from the array
            // element itself.
            val msgJsonObject = JsonParser.getJsonObject(jsonObject, "msg")
            val type = JsonParser.getStringOrEmpty(msgJsonObject, "t")
            val referid = msgJsonObject.getLongOrNotSet("referid")
            val tmstp = msgJsonObject.getLongOrNotSet("tmstp")
            val reminedTime = msgJsonObject.getLongOrNotSet("et")
            remindListBuilder.add(
                CalendarRemind(
                    uuid, type, referid, tmstp, reminedTime
                )
            )
        }
        return remindListBuilder.build()
    }
}
