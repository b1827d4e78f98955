/*
 * Builds the pending-message fetch request: sender uid under msuid, device uuid under devuuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketOutboundGetPendingMessageRequestData

object SocketGetPendingMessagePacketSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundGetPendingMessageRequestData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid.toString())
            .append("devuuid", data.deviceUuid)
            .build()
}
