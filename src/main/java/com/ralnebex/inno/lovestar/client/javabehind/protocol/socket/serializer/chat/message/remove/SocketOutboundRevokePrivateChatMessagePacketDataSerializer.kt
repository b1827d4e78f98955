/*
 * Finishes a private-chat revoke packet by adding room keys to the parent's common fields and
 * "tp".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.remove

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRevokeMessagePacketData

class SocketOutboundRevokePrivateChatMessagePacketDataSerializer : SocketOutboundRevokeMessagePacketDataSerializer() {
    public override fun serialize(data: SocketOutboundRevokeMessagePacketData): JsonObject {
        // Both "referid" and "mstuid" take data.roomId, so the two values are always equal in the
        // output.
        return JsonBuilder(super.serialize( data))
            .append("referid", data.roomId)
            .append("mstuid", data.roomId)
            .build()
    }
}
