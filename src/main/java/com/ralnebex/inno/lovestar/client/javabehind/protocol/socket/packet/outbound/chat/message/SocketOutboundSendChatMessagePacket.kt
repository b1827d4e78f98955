/*
 * Wraps a SocketOutboundSendMessagePacketData payload as an outbound socket packet; the class name
 * says chat message while the serializer it uses is the private-chat one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.send.SocketOutboundSendMessagePacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.SocketOutboundSendPrivateChatMessagePacketDataSerializer

/**
 * Tags the class with its packet code string.
 */
@SocketOutboundPacket("TM")
class SocketOutboundSendChatMessagePacket(
    private val data: SocketOutboundSendMessagePacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Converts the private payload to JSON through the singleton private-chat serializer,
     * producing a new object on each call with nothing cached.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundSendPrivateChatMessagePacketDataSerializer.serialize(data)
    }
}
