/*
 * Serializes a red-packet milestone-status request into JSON holding only the sender's uid under
 * msuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData

object SocketOutboundRedPacketGetMilestonePacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundRedPacketGetMilestoneStatusPacketData): JsonObject {
        // Takes the milestone-status data type, and only its senderUid is read.
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
