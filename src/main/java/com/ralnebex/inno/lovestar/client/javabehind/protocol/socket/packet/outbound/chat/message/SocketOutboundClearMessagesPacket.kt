/*
 * Wraps a SocketOutboundClearMessagesPacketData payload as an outbound packet and exposes that
 * payload through a public property.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.SocketOutboundClearMessagesPacketDataSerializer

/**
 * Tags the class with the short packet code string it is registered under.
 */
@SocketOutboundPacket("CLH")
class SocketOutboundClearMessagesPacket(
    val data: SocketOutboundClearMessagesPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Builds the JSON body on demand by passing the held data to the serializer object; callers
     * get a new object each call.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundClearMessagesPacketDataSerializer.serialize(data)
    }
}
