/*
 * Builds the JSON body for a touch in a video chat: sender, receiver, x and y coordinates and a
 * sequence number. All are copied unchanged, and there is no range check on x or y.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchPacketData

object LbSocketOutboundVideoChatTouchPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundVideoChatTouchPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .append("x", data.x)
            .append("y", data.y)
            .append("seq", data.sequence)
            .build()
    }
}
