/*
 * Serializes a status switch into JSON with the sender's uid under msuid and the new status type
 * under tp.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundSwitchStatusPacketData

object SocketOutboundSwitchStatusPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundSwitchStatusPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("tp", data.type.value)
            .build()
    }
}
