/*
 * Serializes a request to delete one calendar item into a JSON object that holds only the item's
 * id.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.calendar

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundRemoveCalendarItemPacketData

/**
 * 删除约会对象序列化
 */
object HttpOutboundRemoveCalendarItemPacketDataSerializer {

    /**
     * The id uses the key "clndrid", the same key the remind-later serializer writes for a
     * calendar item.
     */
    @JvmStatic
    fun serialize(data: HttpOutboundRemoveCalendarItemPacketData): JsonObject {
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
