/*
 * Builds the enter-private-chat-room request as one flat JSON object with sender uid, room type
 * value and room id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.room.enter

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room.SocketOutboundEnterChatRoomPacketData

object SocketOutboundEnterPrivateChatRoomPacketDataSerializer {
    fun serialize(data: SocketOutboundEnterChatRoomPacketData): JsonObject {
        // The room type is read from the data, while the quit serializer always writes
        // PRIVATE_CHAT.
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("rmtp", data.roomType.value)
            .append("mstuid", data.roomId)
            .build()
    }
}
