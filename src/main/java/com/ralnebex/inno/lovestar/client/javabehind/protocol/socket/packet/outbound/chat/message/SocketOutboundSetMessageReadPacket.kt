/*
 * Wraps a SocketOutboundSetMessageReadPacketData payload as an outbound socket packet, keeping the
 * payload readable through a public property.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.SocketOutboundSetMessageReadPacketDataSerializer

/**
 * Tags the class with its packet code string.
 */
@SocketOutboundPacket("MRCF")
class SocketOutboundSetMessageReadPacket(
    val data: SocketOutboundSetMessageReadPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Serializes the held data through the serializer object each time it is called; the JSON
     * layout lives in that serializer.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundSetMessageReadPacketDataSerializer.serialize(data)
    }
}
