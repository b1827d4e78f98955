/*
 * Builds the JSON fields shared by the message-removal serializers: sender uid, message cursor,
 * message uuid and the room type's wire value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.remove

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.AbstractSocketOutboundRemoveMessagePacketData

abstract class AbstractSocketOutboundRemoveMessagePacketDataSerializer {
    /**
     * Each serializer that extends this one wraps the result in a new JsonBuilder and appends its
     * own keys, so these four fields come first.
     */
    fun serialize(data: AbstractSocketOutboundRemoveMessagePacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mscs", data.messageCursor)
            .append("uuid", data.messageUuid)
            .append("rmtp", data.roomType.value)
            .build()
    }
}
