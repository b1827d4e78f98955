/*
 * Builds the JSON payload for ending a finger kiss. Its keys and its toString() conversions match
 * the accept serializer, so both produce the same shape from the sender UID, receiver UID and
 * device UUID.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissEndPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundFingerKissEndPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundFingerKissEndPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid.toString())
            .append("mstuid", data.receiverUid.toString())
            .append("devuuid", data.deviceUuid).build()
    }
}
