/*
 * Builds a private chat message packet by wrapping the shared message JSON in a new builder. It
 * adds the receiver uid, taken from the room id, along with the optional previous-received uuid,
 * the self-destruct time and the "msg" content. After build, one special case is written straight
 * into the finished JSON object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.send.SocketOutboundSendMessagePacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

object SocketOutboundSendPrivateChatMessagePacketDataSerializer {

    fun serialize(data: SocketOutboundSendMessagePacketData): JsonObject =
        JsonBuilder(SocketOutboundSendMessagePacketDataSerializer.serialize(data))
            .append("mstuid", data.roomId)
            .appendIfNotNull("pruuid", data.previousReceivedUuid)
            .appendIfNotNull("sdt", data.selfDestructTime)
            .also { jsonBuilder -> SocketOutboundSendMessagePacketDataSerializer.serializeContent(jsonBuilder, data) }
            .build()
            .also { json ->
                // Screenshot notices in self-destruct mode also carry their system message type
                data.content.run {
                    // The cast to SystemMessageContent is reached only when contentType is SYSTEM,
                    // because && stops at the first false test. Only then is systemMessageType
                    // read, and its value is written under "tp".
                    if (MessageContent.Type.SYSTEM == contentType
                        && SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE == (this as SystemMessageContent).systemMessageType
                    ) {
                        json.put("tp", systemMessageType.value)
                    }
                }
            }
}
