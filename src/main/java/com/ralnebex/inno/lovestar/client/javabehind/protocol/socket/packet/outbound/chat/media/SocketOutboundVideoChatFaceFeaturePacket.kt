/*
 * Sends video chat face feature data as an outbound socket packet, with its JSON produced by
 * LbSocketOutboundVideoChatFaceFeaturePacketDataSerializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatFaceFeaturePacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.LbSocketOutboundVideoChatFaceFeaturePacketDataSerializer

/**
 * Although the class name says video chat, its tag uses the same prefix as the media chat packets.
 */
@SocketOutboundPacket("AVCHATFCFTR")
class SocketOutboundVideoChatFaceFeaturePacket(private val data: SocketOutboundVideoChatFaceFeaturePacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * Returns the serializer's output for the stored data, and because nothing is cached, each
     * call serializes again.
     */
    override fun getSerializedData(): JsonObject {
        return LbSocketOutboundVideoChatFaceFeaturePacketDataSerializer.serialize(data)
    }
}
