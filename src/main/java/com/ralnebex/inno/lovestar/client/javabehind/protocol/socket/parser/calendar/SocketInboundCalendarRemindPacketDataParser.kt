/*
 * Turns one inbound calendar-remind socket packet, given as a JSON object, into a
 * SocketInboundCalendarRemindPacketData that holds the sender msuid and a single CalendarRemind.
 * The uuid is read from the packet root. The remind's type, referid, tmstp and et are read from
 * the nested "msg" object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.calendar

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.calendar.CalendarRemind
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.calendar.anniversary.SocketInboundCalendarRemindPacketData

object SocketInboundCalendarRemindPacketDataParser {
    fun parse(jsonObject: JsonObject): SocketInboundCalendarRemindPacketData {
        // msuid is read as a long, as the list parser reads it.
        val msuid = jsonObject.getLongOrNotSet("msuid")
        val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        // The remind's type and all three long fields come from this nested object rather than the
        // root, the same layout the list parser reads for each entry.
        val msgJsonObject = JsonParser.getJsonObject(jsonObject, "msg")
        val type = JsonParser.getStringOrEmpty(msgJsonObject, "t")
        val referid = msgJsonObject.getLongOrNotSet("referid")
        val tmstp = msgJsonObject.getLongOrNotSet("tmstp")
        val reminedTime = msgJsonObject.getLongOrNotSet("et")
        // CalendarRemind takes its arguments by position in the order uuid, type, referid, tmstp,
        // et, so a change to that constructor's order must be mirrored here.
        return SocketInboundCalendarRemindPacketData(
            msuid,
            CalendarRemind(
                uuid, type, referid, tmstp, reminedTime
            )
        )
    }
}
