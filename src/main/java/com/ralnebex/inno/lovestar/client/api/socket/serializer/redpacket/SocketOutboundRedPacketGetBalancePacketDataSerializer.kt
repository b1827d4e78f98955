/*
 * Serializes a red-packet balance request into a JSON object that carries only the sender's uid
 * under msuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetBalancePacketData

object SocketOutboundRedPacketGetBalancePacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundRedPacketGetBalancePacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
