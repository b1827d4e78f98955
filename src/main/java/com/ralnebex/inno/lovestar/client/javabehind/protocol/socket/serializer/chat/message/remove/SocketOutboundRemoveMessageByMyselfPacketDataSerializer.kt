/*
 * Serializes a remove-by-myself packet in layers. The parent adds the common removal fields plus
 * "tp", and this class then adds the room id, the sender uid under a second key and the message
 * content type when it is known.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.remove

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent

class SocketOutboundRemoveMessageByMyselfPacketDataSerializer : SocketOutboundRemoveMessagePacketDataSerializer() {
    public override fun serialize(data: SocketOutboundRemoveMessageByMyselfPacketData): JsonObject {
        // super.serialize here reaches the parent's protected overload for this data type, which
        // already holds the base fields and "tp"; its output seeds this builder.
        val builder = JsonBuilder(super.serialize(data))
            .append("referid", data.roomId)
            .append("mstuid", data.senderUid)

        val messageContentType = data.messageType
        // An UNKNOWN content type leaves "msgtp" out of the packet instead of sending its value.
        if (MessageContent.Type.UNKNOWN != messageContentType) {
            builder.append("msgtp", messageContentType.value)
        }

        return builder
            .build()
    }
}
