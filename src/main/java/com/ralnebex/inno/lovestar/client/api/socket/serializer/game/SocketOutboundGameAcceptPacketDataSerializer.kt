/*
 * Builds the JSON payload for accepting a game: the sender UID goes under "msuid", the receiver
 * UID under "mstuid" and the session ID under "sssnid", appended in that order and then built.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameAcceptPacketData

object SocketOutboundGameAcceptPacketDataSerializer {

    fun serialize(data: SocketOutboundGameAcceptPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid).append("mstuid", data.receiverUid)
            .append("sssnid", data.sessionId).build()
    }
}
