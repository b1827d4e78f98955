/*
 * Carries the data for ending a media chat as an outbound socket packet, serialized to JSON on
 * request.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatEndPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.SocketOutboundMediaChatEndPacketDataSerializer

/**
 * This tag shares its leading prefix with the tags on the other media chat packets in this
 * package.
 */
@SocketOutboundPacket("AVCHATEND")
class SocketOutboundMediaChatEndPacket(private val data: SocketOutboundMediaChatEndPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * The output is exactly what the end-chat serializer returns for the stored data.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundMediaChatEndPacketDataSerializer.serialize(data)
    }
}
