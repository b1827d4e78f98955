/*
 * Builds the JSON body for resuming a media chat, and only the sender uid is sent. @JvmStatic lets
 * Java callers call serialize on the class without going through INSTANCE.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatResumePacketData

object LbSocketOutboundMediaChatResumePacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundMediaChatResumePacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
