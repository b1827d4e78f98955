/*
 * Builds the JSON body that asks for a media chat channel key. Only the sender uid is sent, with
 * no receiver or room.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatGetChannelKeyPacketData

object SocketOutboundMediaChatGetChannelKeyPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundMediaChatGetChannelKeyPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .build()
    }
}
