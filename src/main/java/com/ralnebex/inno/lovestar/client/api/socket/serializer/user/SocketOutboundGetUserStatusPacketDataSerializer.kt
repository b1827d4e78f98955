/*
 * Builds a request for one user's status: sender uid under msuid, a room type under rmtp, and the
 * user id under referid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundGetUserStatusPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object SocketOutboundGetUserStatusPacketDataSerializer {
    fun serialize(data: SocketOutboundGetUserStatusPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("rmtp", RoomType.PRIVATE_CHAT.value)
            .append("referid", data.userId)
            .build()
    }
}
