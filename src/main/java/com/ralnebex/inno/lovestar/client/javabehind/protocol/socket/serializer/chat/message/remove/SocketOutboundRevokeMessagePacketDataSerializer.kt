/*
 * Mirrors the remove-message serializer for revoke data: the common removal fields are built first
 * and the revoke's removal type is added as "tp". The method is protected, so only subclasses
 * expose it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.remove

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.AbstractSocketOutboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRevokeMessagePacketData

abstract class SocketOutboundRevokeMessagePacketDataSerializer : AbstractSocketOutboundRemoveMessagePacketDataSerializer() {
    protected open fun serialize(data: SocketOutboundRevokeMessagePacketData): JsonObject {
        // The cast selects the base serializer's overload; "tp" comes from data.removeType.
        return JsonBuilder(super.serialize(data as AbstractSocketOutboundRemoveMessagePacketData))
            .append("tp", data.removeType.value)
            .build()
    }
}
