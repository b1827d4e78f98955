/*
 * Builds the JSON body that accepts a media chat: sender and receiver uids, the create time, and
 * the chat type, which goes under avtp as its value field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatAcceptPacketData

object SocketOutboundMediaChatAcceptPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundMediaChatAcceptPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .append("ct", data.createTime)
            .append("avtp", data.type.value)
            .build()
    }
}
