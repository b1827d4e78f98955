/*
 * Adds the removal type as "tp" on top of the common removal fields for remove-by-myself data. The
 * class is abstract and the overload is protected, so it is reached only through a subclass such
 * as the by-myself serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.remove

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.AbstractSocketOutboundRemoveMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketData

abstract class SocketOutboundRemoveMessagePacketDataSerializer : AbstractSocketOutboundRemoveMessagePacketDataSerializer() {
    protected open fun serialize(data: SocketOutboundRemoveMessageByMyselfPacketData): JsonObject {
        // The cast makes the call match the base serialize signature, so the four shared fields
        // are built first and "tp" is appended after them.
        return JsonBuilder(super.serialize(data as AbstractSocketOutboundRemoveMessagePacketData))
            .append("tp", data.removeType.value)
            .build()
    }
}
