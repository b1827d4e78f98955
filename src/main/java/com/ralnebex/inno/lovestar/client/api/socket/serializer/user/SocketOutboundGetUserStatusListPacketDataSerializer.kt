/*
 * Serializes a user-status-list request into JSON holding only the sender's uid under msuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundPacketData

object SocketOutboundGetUserStatusListPacketDataSerializer {
    /**
     * Accepts the base SocketOutboundPacketData, so any outbound data works, and only senderUid is
     * read.
     */
    fun serialize(data: SocketOutboundPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
