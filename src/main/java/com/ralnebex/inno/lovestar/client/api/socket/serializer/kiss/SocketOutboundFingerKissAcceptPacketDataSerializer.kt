/*
 * Builds the JSON payload for accepting a finger kiss from the sender UID, receiver UID and device
 * UUID.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissAcceptPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundFingerKissAcceptPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundFingerKissAcceptPacketData): JsonObject {
        // Both UIDs go through toString(), so they are appended as strings; the game serializers
        // pass UIDs as they are. deviceUuid is appended without conversion.
        return JsonBuilder()
            .append("msuid", data.senderUid.toString())
            .append("mstuid", data.receiverUid.toString())
            .append("devuuid", data.deviceUuid).build()
    }
}
