/*
 * Builds the JSON body that starts a media chat from sender to receiver. It carries only the two
 * uids, without the type or create time that the accept serializer adds.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatInitPacketData

object SocketOutboundMediaChatInitPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundMediaChatInitPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .build()
    }
}
