/*
 * Builds the JSON body that says the sender started input in a private chat. The room type is the
 * fixed PRIVATE_CHAT value and is not read from the packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.input.start

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input.SocketOutboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object SocketOutboundPrivateChatStartInputPacketDataSerializer {

    fun serialize(data: SocketOutboundStartInputPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("rmtp", RoomType.PRIVATE_CHAT.value)
            .append("tp", data.inputType.value)
            .append("mstuid", data.roomId)
            .build()
    }
}
