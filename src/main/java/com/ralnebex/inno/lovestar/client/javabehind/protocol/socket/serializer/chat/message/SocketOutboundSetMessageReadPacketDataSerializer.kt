/*
 * Builds the JSON body for an outbound set-message-read packet. It pairs the packet's sender uid
 * with the read message's uuid, cursor, room type and room id. It also writes the read message's
 * sender under "tuid" and its type value under "msgtp".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData

object SocketOutboundSetMessageReadPacketDataSerializer {
    fun serialize(data: SocketOutboundSetMessageReadPacketData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("uuid", data.uuid)
            .append("mscs", data.cursor)
            .append("rmtp", data.roomType.value)
            .append("referid", data.roomId)
            .append("tuid", data.messageSenderId)
            .append("msgtp", data.messageType.value)
            .build()
}
