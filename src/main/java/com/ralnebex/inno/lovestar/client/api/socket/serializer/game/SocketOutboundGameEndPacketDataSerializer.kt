/*
 * Builds the JSON payload for ending a game from the sender UID, receiver UID and session ID. Its
 * keys and their order match the accept, matching-end and reject serializers.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameEndPacketData

object SocketOutboundGameEndPacketDataSerializer {

    fun serialize(data: SocketOutboundGameEndPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid).append("mstuid", data.receiverUid)
            .append("sssnid", data.sessionId).build()
    }
}
