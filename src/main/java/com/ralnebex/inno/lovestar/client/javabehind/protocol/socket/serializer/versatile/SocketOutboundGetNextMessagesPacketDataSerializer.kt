/*
 * Defines the envelope for next-messages requests: the sender uid plus a "data" node built by a
 * subclass.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundGetNextMessagesPacketData

abstract class SocketOutboundGetNextMessagesPacketDataSerializer {
    fun serialize(data: SocketOutboundGetNextMessagesPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("data", serializeDataNode(data))
            .build()
    }

    /**
     * Subclasses supply only the inner "data" object; serialize wraps it with the sender uid.
     */
    protected abstract fun serializeDataNode(data: SocketOutboundGetNextMessagesPacketData): JsonObject
}
