/*
 * Builds the JSON body that ends a media chat between sender and receiver. The rid key, which
 * holds the video chat room id, depends on isVideoChatRoomIdAvailable.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatEndPacketData

object SocketOutboundMediaChatEndPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundMediaChatEndPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .appendIfTrue(data.isVideoChatRoomIdAvailable, "rid", data.videoChatRoomId)
            .build()
    }
}
