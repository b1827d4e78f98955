/*
 * Builds the JSON confirming a pending message: sender uid under msuid, confirmed message uuid
 * under referuuid, device uuid under devuuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.system

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketPendingMessageConfirmRequestData

object SocketPendingMessageConfirmPacketSerializer {
    @JvmStatic
    fun serialize(data: SocketPendingMessageConfirmRequestData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid.toString())
            .append("referuuid", data.confirmedMessageUuid)
            .append("devuuid", data.deviceUuid)
            .build()
}
