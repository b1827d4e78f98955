/*
 * Carries the data for resuming a media chat as an outbound socket packet, serialized by
 * LbSocketOutboundMediaChatResumePacketDataSerializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatResumePacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.LbSocketOutboundMediaChatResumePacketDataSerializer

/**
 * The tag is a constant that this class never reads, and it differs from the init and request
 * tags.
 */
@SocketOutboundPacket("AVCHATRESUME")
class SocketOutboundMediaChatResumePacket(private val data: SocketOutboundMediaChatResumePacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * The serializer used here follows a different naming pattern from most of its siblings, so a
     * rename there must be mirrored in both this import and this call.
     */
    override fun getSerializedData(): JsonObject {
        return LbSocketOutboundMediaChatResumePacketDataSerializer.serialize(data)
    }
}
