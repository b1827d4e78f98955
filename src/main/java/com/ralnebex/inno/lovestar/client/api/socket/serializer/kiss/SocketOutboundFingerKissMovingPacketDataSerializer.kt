/*
 * Builds the JSON payload for one finger-kiss movement. It turns the sender UID, receiver UID, x,
 * y and sequence into strings under "msuid", "mstuid", "x", "y" and "seq".
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissMovingPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundFingerKissMovingPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundFingerKissMovingPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid.toString())
            .append("mstuid", data.receiverUid.toString())
            .append("x", data.x.toString())
            .append("y", data.y.toString())
            .append("seq", data.sequence.toString())
            .build()
    }
}
