/*
 * Serializes a vibrate get-online request into flat JSON: the user id under mstuid and again under
 * referid, the sender uid, room and vibration type codes, and uuid. Optional text is nested as
 * msg.t.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.vibrate

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundVibrateGetOnlinePacketData

object SocketOutboundGetOnlineRequestPacketDataSerializer {

    fun serialize(data: SocketOutboundVibrateGetOnlinePacketData): JsonObject {
        val builder = JsonBuilder()
            .append("mstuid", data.userId)
            .append("msuid", data.senderUid)
            .append("rmtp", data.roomType.value)
            .append("vibtp", data.vibrationType.value)
            .append("uuid", data.uuid)
            .append("referid", data.userId)
        // A null text omits msg entirely.
        data.text?.let {
            builder.append("msg", JsonBuilder().append("t", it).build())
        }
        return builder.build()
    }
}
