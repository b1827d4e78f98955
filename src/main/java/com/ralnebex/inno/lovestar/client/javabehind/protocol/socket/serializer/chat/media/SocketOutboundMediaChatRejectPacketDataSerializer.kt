/*
 * Builds the JSON body for an outbound media chat reject packet, putting the sender and receiver
 * uids under "msuid" and "mstuid" and the chat type's value under "avtp".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRejectPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundMediaChatRejectPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundMediaChatRejectPacketData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .append("avtp", data.type.value)
            .build()
}
