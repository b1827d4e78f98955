/*
 * Builds the JSON payload for rejecting a finger kiss from only the stringified sender and
 * receiver UIDs. Unlike accept and end, it appends no device UUID.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRejectPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundFingerKissRejectPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundFingerKissRejectPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid.toString())
            .append("mstuid", data.receiverUid.toString())
            .build()
    }
}
