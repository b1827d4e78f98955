/*
 * Builds the JSON body that confirms a video chat sticker to a receiver, with the sticker id and
 * the download result. The result is sent as its value field, not as the enum itself.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerConfirmPacketData

object LbSocketOutboundVideoChatStickerConfirmPacketDataSerializer {
    @JvmStatic
    fun serialize(data: SocketOutboundVideoChatStickerConfirmPacketData): JsonObject {
        return JsonBuilder()
            .append("msuid", data.senderUid)
            .append("mstuid", data.receiverUid)
            .append("vsid", data.stickerId)
            .append("dlr", data.downloadResult.value)
            .build()
    }
}
