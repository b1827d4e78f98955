/*
 * Wraps a SocketOutboundIgnoreUnreadMessagesPacketData payload as an outbound socket packet; the
 * payload stays publicly readable through data.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundIgnoreUnreadMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.SocketOutboundIgnoreUnreadMessagesPacketDataSerializer

/**
 * Tags the class with its packet code string.
 */
@SocketOutboundPacket("ICF")
class SocketOutboundIgnoreUnreadMessagesPacket(
    val data: SocketOutboundIgnoreUnreadMessagesPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Delegates to the serializer object, so any change to the JSON fields for this packet belongs
     * in that serializer.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundIgnoreUnreadMessagesPacketDataSerializer.serialize(data)
    }
}
