/*
 * Signals the end of chat input as an outbound socket packet, serializing its data through the
 * private-chat stop-input serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.input

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input.SocketOutboundStopInputPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.input.stop.SocketOutboundPrivateChatStopInputPacketDataSerializer

/**
 * This is the counterpart of the start-input packet: the two share a base class but differ in tag,
 * data type and serializer.
 */
@SocketOutboundPacket("STP")
class SocketOutboundChatStopInputPacket(private val data: SocketOutboundStopInputPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * Returns the serializer's JsonObject as it is, with nothing added by this class.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundPrivateChatStopInputPacketDataSerializer.serialize(data)
    }
}
