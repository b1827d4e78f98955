/*
 * Builds the JSON payload for a game request from the sender and receiver UIDs, the game ID and a
 * uuid. Two message fields are added only when message data is attached.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRequestPacketData

object SocketOutboundGameRequestPacketDataSerializer {

    fun serialize(data: SocketOutboundGameRequestPacketData): JsonObject {
        val builder = JsonBuilder().append("msuid", data.senderUid).append("mstuid", data.receiverUid)
            .append("gid", data.gameId).append("uuid", data.uuid)
        // When messageData is null, neither "msgcs" nor "msguuid" is appended, so the payload
        // carries four keys instead of six.
        data.messageData?.let {
            builder.append("msgcs", it.cursor)
            builder.append("msguuid", it.uuid)
        }
        return builder.build()
    }
}
