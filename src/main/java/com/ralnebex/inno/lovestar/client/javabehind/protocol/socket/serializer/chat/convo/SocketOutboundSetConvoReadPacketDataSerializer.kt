/*
 * Builds the JSON body that marks a conversation as read up to a cursor. The room id goes under
 * mstuid, the key the other serializers here use for a receiver uid, and the room type is sent as
 * its value field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.convo

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData

object SocketOutboundSetConvoReadPacketDataSerializer {

    fun serialize(data: SocketOutboundSetConvoReadPacketData): JsonObject {
        return JsonBuilder()
            .append("mstuid", data.roomId)
            .append("msuid", data.senderUid)
            .append("mscs", data.cursor)
            .append("uuid", data.uuid)
            .append("rmtp", data.roomType.value)
            .build()
    }
}
