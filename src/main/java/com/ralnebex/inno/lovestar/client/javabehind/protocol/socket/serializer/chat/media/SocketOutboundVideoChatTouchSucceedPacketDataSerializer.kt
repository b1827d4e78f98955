/*
 * Builds the JSON body for an outbound video chat touch-succeeded packet from the sender uid, the
 * receiver uid and the type value. Unlike the two media chat serializers, it writes the type under
 * "fftype" instead of "avtp".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchSucceededPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundVideoChatTouchSucceedPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundVideoChatTouchSucceededPacketData): JsonObject =
        JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .append("fftype", data.type.value)
            .build()
}
