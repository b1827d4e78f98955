/*
 * Serializes a red-packet confirmation into JSON: the sender's uid under msuid and the red
 * packet's uuid under uuid.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketConfirmPacketData

object SocketOutboundRedPacketConfirmPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundRedPacketConfirmPacketData): JsonObject {
        // Values are appended as held, without checks, msuid before uuid.
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.redPacketUuid)
            .build()
    }
}
