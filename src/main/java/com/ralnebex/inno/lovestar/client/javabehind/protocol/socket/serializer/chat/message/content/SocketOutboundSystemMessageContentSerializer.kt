/*
 * Builds the socket JSON for a system message. It holds a single tp key set to the value of the
 * content's systemMessageType; no other field of the content is sent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent

object SocketOutboundSystemMessageContentSerializer {

    fun serialize(content: SystemMessageContent): JsonObject {
        return JsonBuilder()
            .append("tp", content.systemMessageType.value)
            .build()
    }
}
