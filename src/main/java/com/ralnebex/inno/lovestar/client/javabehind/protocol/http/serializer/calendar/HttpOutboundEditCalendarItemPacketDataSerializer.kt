/*
 * Builds the JSON body for editing a calendar item. It writes the same keys and values as the
 * add-item serializer, and puts the item's id first under "clndrid". CalendarRemindType collapses
 * the remind-type set into one raw value here too.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.datamodel.calendar.CalendarRemindType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar.HttpOutboundEditCalendarItemPacketData

object HttpOutboundEditCalendarItemPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundEditCalendarItemPacketData): JsonObject {
        return JsonBuilder()
                .append("clndrid", data.id)
                .append("txt", data.text)
                .append("tmstp", data.timestamp)
                .append("insuid", data.shouldRemindSmallerIdUser())
                .append("inbuid", data.shouldRemindBiggerIdUser())
                .append("nl", CalendarRemindType.toRawValue(data.remindTypeSet))
                .build()
    }
}
