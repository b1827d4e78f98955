/*
 * Builds the JSON body for an outbound media chat request packet. It uses the same sender,
 * receiver and "avtp" keys as the reject serializer, and adds the request's "uuid" between them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRequestPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundMediaChatRequestPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundMediaChatRequestPacketData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .append("uuid", data.uuid)
            .append("avtp", data.type.value)
            .build()
}
