/*
 * Wraps get-previous-messages requests in an envelope, with the sender uid under msuid and a
 * subclass-built node under data. Subclasses supply only serializeDataNode, which serialize calls
 * once per request.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundGetPreviousMessagesPacketData

abstract class AbstractSocketOutboundGetPreviousMessagesPacketDataSerializer {

    fun serialize(data: SocketOutboundGetPreviousMessagesPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("data", serializeDataNode(data))
            .build()
    }

    protected abstract fun serializeDataNode(
        data: SocketOutboundGetPreviousMessagesPacketData
    ): JsonObject
}
