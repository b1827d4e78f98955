/*
 * Signals the start of chat input as an outbound socket packet, with its JSON produced by the
 * private-chat start-input serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.input

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.input.SocketOutboundStartInputPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.input.start.SocketOutboundPrivateChatStartInputPacketDataSerializer

/**
 * Pairs with the stop-input packet, whose tag string differs from this one.
 */
@SocketOutboundPacket("TP")
class SocketOutboundChatStartInputPacket(private val data: SocketOutboundStartInputPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * The serializer called here is the private-chat one, so any data passed in goes through that
     * path.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundPrivateChatStartInputPacketDataSerializer.serialize(data)
    }
}
