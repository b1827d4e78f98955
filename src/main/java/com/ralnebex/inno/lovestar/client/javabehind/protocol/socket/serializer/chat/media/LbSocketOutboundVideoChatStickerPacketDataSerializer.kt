/*
 * Builds the JSON body that sends a video chat sticker from sender to receiver by id. It uses the
 * same three keys as the sticker confirm serializer but has no download result.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerPacketData

object LbSocketOutboundVideoChatStickerPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundVideoChatStickerPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .append("vsid", data.stickerId)
            .build()
    }
}
