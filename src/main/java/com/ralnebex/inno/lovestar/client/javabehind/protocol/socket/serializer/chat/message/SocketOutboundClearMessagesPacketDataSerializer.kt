/*
 * Builds the JSON body for an outbound clear-messages packet. It names the room by its type value
 * and id and carries the cursor under "mscs". It writes the same keys, in the same order, as the
 * ignore-unread serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundClearMessagesPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundClearMessagesPacketData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.senderUid)
            .append("mscs", data.cursor)
            .append("rmtp", data.roomType.value)
            .append("referid", data.roomId)
            .build()
}
