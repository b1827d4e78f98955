/*
 * Wraps a SocketOutboundVideoChatStickerPacketData payload as an outbound socket packet, turning
 * it into JSON through a singleton serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.LbSocketOutboundVideoChatStickerPacketDataSerializer

/**
 * Tags the class with its packet code string; the confirm packet uses a longer, separate code.
 */
@SocketOutboundPacket("AVCHATSTCK")
class SocketOutboundVideoChatStickerPacket(
    private val data: SocketOutboundVideoChatStickerPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Produces a fresh JsonObject each time it is called, since the serializer is invoked on every
     * call instead of storing a result.
     */
    override fun getSerializedData(): JsonObject {
        return LbSocketOutboundVideoChatStickerPacketDataSerializer.serialize(data)
    }
}
