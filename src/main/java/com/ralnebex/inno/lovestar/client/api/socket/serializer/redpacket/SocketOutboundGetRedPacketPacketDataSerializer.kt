/*
 * Serializes a get-red-packet request into a JSON object whose only entry is the sender's uid
 * under msuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundGetRedPacketPacketData

object SocketOutboundGetRedPacketPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundGetRedPacketPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
