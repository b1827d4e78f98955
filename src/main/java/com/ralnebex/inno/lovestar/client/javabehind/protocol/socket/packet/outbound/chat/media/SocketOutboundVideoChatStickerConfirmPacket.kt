/*
 * Wraps a SocketOutboundVideoChatStickerConfirmPacketData payload as an outbound socket packet
 * whose JSON body comes from a dedicated serializer object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatStickerConfirmPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.LbSocketOutboundVideoChatStickerConfirmPacketDataSerializer

/**
 * Tags the class with the packet code string it is registered under.
 */
@SocketOutboundPacket("AVCHATSTCKCNFRM")
class SocketOutboundVideoChatStickerConfirmPacket(
    private val data: SocketOutboundVideoChatStickerConfirmPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Builds a new JsonObject from the held data on every call by delegating to the serializer
     * object; nothing is cached in the packet.
     */
    override fun getSerializedData(): JsonObject {
        return LbSocketOutboundVideoChatStickerConfirmPacketDataSerializer.serialize(data)
    }
}
