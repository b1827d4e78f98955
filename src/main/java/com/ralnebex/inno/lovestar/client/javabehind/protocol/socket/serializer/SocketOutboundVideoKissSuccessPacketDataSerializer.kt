/*
 * Turns a video kiss success packet into a JsonObject with four keys: sender and receiver uids,
 * uuid and timestamp. Each value is copied straight from the packet, with no check or conversion.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.mission.SocketOutboundVideoKissSuccessPacketData

object SocketOutboundVideoKissSuccessPacketDataSerializer {
    fun serialize(data: SocketOutboundVideoKissSuccessPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiveUid)
            .append("uuid", data.uuid)
            .append("tmstp", data.timeStamp)
            .build()
    }
}
