/*
 * Encodes the requested chat room and user data types as one comma-separated string.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.versatile.HttpOutboundGetMyChatRoomAndUserDataPacketData

object GetMyChatRoomAndUserDataRequestDataSerializer {
    fun serialize(data: HttpOutboundGetMyChatRoomAndUserDataPacketData): JsonObject {
        val builder = JsonBuilder()
        // An empty requestTypeSet yields an empty object with no tp key.
        if (data.requestTypeSet.isNotEmpty()) {
            // Duplicate values merge in the HashSet. For example, 2, 5, 2 gives the two values 2
            // and 5 joined by a comma, in the set's iteration order.
            val tpRequestSet = HashSet<Int>()
            for (requestType in data.requestTypeSet) {
                tpRequestSet.add(requestType.value)
            }
            val tp = tpRequestSet.joinToString(",")
            builder.append("tp", tp)
        }
        return builder.build()
    }
}
