/*
 * Builds the JSON body for an outbound ignore-unread-messages packet from the sender uid, the
 * cursor, the room type value and the room id. It writes the same five keys in the same order as
 * the clear-messages serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundIgnoreUnreadMessagesPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundIgnoreUnreadMessagesPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundIgnoreUnreadMessagesPacketData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.senderUid)
            .append("mscs", data.cursor)
            .append("rmtp", data.roomType.value)
            .append("referid", data.roomId)
            .build()
}
