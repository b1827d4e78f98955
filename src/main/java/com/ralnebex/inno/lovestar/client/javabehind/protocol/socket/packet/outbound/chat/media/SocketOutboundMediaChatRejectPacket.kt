/*
 * Carries the data for rejecting a media chat as an outbound socket packet, with its JSON built by
 * a matching serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRejectPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.SocketOutboundMediaChatRejectPacketDataSerializer

/**
 * This tag constant pairs with the accept packet's tag, which uses a different string.
 */
@SocketOutboundPacket("AVCHATREJECT")
class SocketOutboundMediaChatRejectPacket(private val data: SocketOutboundMediaChatRejectPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * No validation happens here, so the serializer receives the data exactly as it was given to
     * the constructor.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundMediaChatRejectPacketDataSerializer.serialize(data)
    }
}
