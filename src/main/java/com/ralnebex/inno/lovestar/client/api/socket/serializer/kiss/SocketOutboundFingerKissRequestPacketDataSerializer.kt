/*
 * Builds the JSON payload for requesting a finger kiss from the stringified sender and receiver
 * UIDs, followed by the request uuid and the device UUID.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRequestPacketData

object SocketOutboundFingerKissRequestPacketDataSerializer {

    fun serialize(data: SocketOutboundFingerKissRequestPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid.toString())
            .append("mstuid", data.receiverUid.toString()).append("uuid", data.uuid)
            .append("devuuid", data.deviceUuid).build()
    }
}
