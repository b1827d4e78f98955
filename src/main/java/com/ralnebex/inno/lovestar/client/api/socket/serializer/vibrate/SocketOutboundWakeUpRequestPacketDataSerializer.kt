/*
 * Serializes a vibrate wake-up request with the same layout as the get-online request: the user id
 * under mstuid and referid, the sender uid, room and vibration type codes, and uuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.vibrate

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundVibrateWakeUpPacketData

object SocketOutboundWakeUpRequestPacketDataSerializer {

    fun serialize(data: SocketOutboundVibrateWakeUpPacketData): JsonObject {
        val builder = JsonBuilder()
            .append("mstuid", data.userId)
            .append("msuid", data.senderUid)
            .append("rmtp", data.roomType.value)
            .append("vibtp", data.vibrationType.value)
            .append("uuid", data.uuid)
            .append("referid", data.userId)
        // A non-null text goes under msg as t, and a null text leaves msg out.
        data.text?.let {
            builder.append("msg", JsonBuilder().append("t", it).build())
        }
        return builder.build()
    }
}
