/*
 * Builds the JSON payload for rejecting a game. It writes the same three keys as the accept
 * serializer, so the payload alone does not show which of these packets it is.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRejectPacketData

object SocketOutboundGameRejectPacketDataSerializer {

    fun serialize(data: SocketOutboundGameRejectPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid).append("mstuid", data.receiverUid)
            .append("sssnid", data.sessionId).build()
    }
}
