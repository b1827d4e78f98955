/*
 * Wraps a media chat request in an outbound socket packet and turns its data into JSON through the
 * request serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatRequestPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.SocketOutboundMediaChatRequestPacketDataSerializer

/**
 * This is the fixed tag string for the packet type, and only the annotation holds it.
 */
@SocketOutboundPacket("AVCHATREQ")
class SocketOutboundMediaChatRequestPacket(private val data: SocketOutboundMediaChatRequestPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * The JSON returned is whatever the serializer builds from the data, and this class never
     * alters it.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundMediaChatRequestPacketDataSerializer.serialize(data)
    }
}
