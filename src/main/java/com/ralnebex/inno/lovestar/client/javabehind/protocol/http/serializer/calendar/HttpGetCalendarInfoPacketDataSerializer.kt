/*
 * Turns an outbound calendar-info request into a JSON object with one field: the request's date
 * under the key "dt".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundGetCalenderInfoPacketData

object HttpGetCalendarInfoPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundGetCalenderInfoPacketData): JsonObject {
        return JsonBuilder()
                .append("dt", data.date)
                .build()
    }
}
