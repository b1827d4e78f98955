/*
 * Builds the JSON body that says the sender stopped input in a private chat. The room type is
 * always PRIVATE_CHAT and is never taken from the packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.input.stop

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input.SocketOutboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object SocketOutboundPrivateChatStopInputPacketDataSerializer {

    fun serialize(data: SocketOutboundStopInputPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("rmtp", RoomType.PRIVATE_CHAT.value)
            .append("tp", data.inputType.value)
            .append("mstuid", data.roomId)
            .build()
    }
}
