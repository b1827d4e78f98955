/*
 * Serializes a remind-later request for one calendar item into a JSON object that holds only its
 * id.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundCalendarRemindLaterPacketData

/**
 * 提醒稍后约会推迟发送序列化
 */
object HttpOutboundCalendarRemindLaterPacketDataSerializer {

    /**
     * The id goes under "clndrid", the same key the remove-item serializer uses for a calendar
     * item.
     */
    @JvmStatic
    fun serialize(data: HttpOutboundCalendarRemindLaterPacketData): JsonObject {
        return JsonBuilder()
            .append(Fields.ID, data.id)
            .build()
    }

    private object Fields {

        /**
         * 约会对象id
         */
        const val ID = "clndrid"

    }

}
