/*
 * Sends a conversation-read update as an outbound socket packet, converting its data to JSON with
 * a serializer from this module's own serializer package.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.convo

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetConvoReadPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.convo.SocketOutboundSetConvoReadPacketDataSerializer

/**
 * Unlike its neighbours, this class exposes its data as a public read-only property, so callers
 * can read it back after construction.
 */
@SocketOutboundPacket("RCF")
class SocketOutboundSetConvoReadPacket(val data: SocketOutboundSetConvoReadPacketData) : AbstractSocketOutboundPacket() {

    /**
     * Delegates straight to the serializer, passing the data as it is.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundSetConvoReadPacketDataSerializer.serialize(data)
    }
}
