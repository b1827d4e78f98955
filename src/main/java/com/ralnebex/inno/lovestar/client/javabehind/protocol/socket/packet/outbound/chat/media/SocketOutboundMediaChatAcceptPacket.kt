/*
 * Wraps the data for accepting a media chat in an outbound socket packet and turns it into JSON
 * through a matching serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundMediaChatAcceptPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.SocketOutboundMediaChatAcceptPacketDataSerializer

/**
 * The tag string is a constant, and nothing in this class reads or changes it.
 */
@SocketOutboundPacket("AVCHATACCEPT")
class SocketOutboundMediaChatAcceptPacket(private val data: SocketOutboundMediaChatAcceptPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * Each call serializes afresh, because the packet keeps only the data reference and no cached
     * JSON.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundMediaChatAcceptPacketDataSerializer.serialize(data)
    }
}
