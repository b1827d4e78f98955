/*
 * Builds the JSON payload that ends game matching by appending the sender UID, receiver UID and
 * session ID under "msuid", "mstuid" and "sssnid", then building the object.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.game

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameMatchingEndPacketData

object SocketOutboundGameMatchingEndPacketDataSerializer {

    fun serialize(data: SocketOutboundGameMatchingEndPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid).append("mstuid", data.receiverUid)
            .append("sssnid", data.sessionId).build()
    }
}
