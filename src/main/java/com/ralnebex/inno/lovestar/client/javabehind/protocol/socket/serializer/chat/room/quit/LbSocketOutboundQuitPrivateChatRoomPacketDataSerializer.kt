/*
 * Builds the quit-private-chat-room request as a flat JSON object of sender uid, room type and
 * room id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.room.quit

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room.SocketOutboundQuitChatRoomPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object LbSocketOutboundQuitPrivateChatRoomPacketDataSerializer {
    /**
     * The room type is fixed to PRIVATE_CHAT whatever the data holds; the room id is sent under
     * "mstuid".
     */
    fun serialize(data: SocketOutboundQuitChatRoomPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("rmtp", RoomType.PRIVATE_CHAT.value)
            .append("mstuid", data.roomId)
            .build()
    }
}
