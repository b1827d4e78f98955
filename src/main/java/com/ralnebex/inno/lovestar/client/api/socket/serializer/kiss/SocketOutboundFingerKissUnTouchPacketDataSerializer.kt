/*
 * Builds the finger-kiss untouch payload from the stringified sender UID, receiver UID and
 * sequence. It reuses the "seq" key of the moving packet but carries no coordinates.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissUnTouchPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundFingerKissUnTouchPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundFingerKissUnTouchPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid.toString())
            .append("mstuid", data.receiverUid.toString())
            .append("seq", data.sequence.toString()).build()
    }
}
