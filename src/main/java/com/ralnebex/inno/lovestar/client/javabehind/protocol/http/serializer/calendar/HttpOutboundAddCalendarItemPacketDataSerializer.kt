/*
 * Maps an add-calendar-item request onto a JSON object with the item text, its timestamp, two
 * remind flags and the remind types. CalendarRemindType collapses the remind-type set into a
 * single raw value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.datamodel.calendar.CalendarRemindType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundAddCalendarItemPacketData

object HttpOutboundAddCalendarItemPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundAddCalendarItemPacketData): JsonObject {
        // The two remind flags come from the data object and are keyed by the user with the
        // smaller or the bigger id, not by sender or receiver.
        return JsonBuilder()
                .append("txt", data.text)
                .append("tmstp", data.timestamp)
                .append("insuid", data.shouldRemindSmallerIdUser())
                .append("inbuid", data.shouldRemindBiggerIdUser())
                .append("nl", CalendarRemindType.toRawValue(data.remindTypeSet))
                .build()
    }
}
