/*
 * Serializes the request for calendar information into a JSON object that holds only the requested
 * date.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundGetCalenderInfoPacketData

/**
 * 获取月约会信息序列化
 */
object HttpOutboundGetCalendarInfoPacketDataSerializer {

    /**
     * The date is written under the key "stts" exactly as data.date holds it. No conversion or
     * formatting is done here.
     */
    @JvmStatic
    fun serialize(data: HttpOutboundGetCalenderInfoPacketData): JsonObject {
        return JsonBuilder()
            .append(Fields.DATE, data.date)
            .build()
    }

    private object Fields {

        /**
         * 日期
         */
        const val DATE = "stts"

    }

}
