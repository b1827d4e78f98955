/*
 * Wraps the data for starting a media chat in an outbound socket packet and produces its JSON
 * through a dedicated serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatInitPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.SocketOutboundMediaChatInitPacketDataSerializer

/**
 * Its tag differs from the request packet's tag, so init and request remain separate packet types.
 */
@SocketOutboundPacket("AVCHATINIT")
class SocketOutboundMediaChatInitPacket(private val data: SocketOutboundMediaChatInitPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * Passes the private data to the init serializer and returns the result without change.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundMediaChatInitPacketDataSerializer.serialize(data)
    }
}
