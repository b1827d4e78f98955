/*
 * Requests a media chat channel key by wrapping its data in an outbound socket packet and
 * serializing that data to JSON when needed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatGetChannelKeyPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.SocketOutboundMediaChatGetChannelKeyPacketDataSerializer

/**
 * This is the tag constant for the channel key request, and the class never reads it.
 */
@SocketOutboundPacket("AVCHATGCK")
class SocketOutboundMediaChatGetChannelKeyPacket(
    private val outboundData: SocketOutboundMediaChatGetChannelKeyPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * The field is named outboundData rather than data as in the sibling packets, so edits copied
     * from those packets must use this name.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundMediaChatGetChannelKeyPacketDataSerializer.serialize(outboundData)
    }
}
