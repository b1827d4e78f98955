/*
 * Concrete revoke packet that inherits its payload from the revoke base class and serializes it to
 * JSON.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRevokeMessagePacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.remove.SocketOutboundRevokePrivateChatMessagePacketDataSerializer

/**
 * Shares the DLM code with SocketOutboundRemovePrivateChatMessagePacket.
 */
@SocketOutboundPacket("DLM")
class SocketOutboundRevokePrivateChatMessagePacket(
    data: SocketOutboundRevokeMessagePacketData,
) : SocketOutboundRevokeMessagePacket(data) {

    /**
     * Public override that builds a new serializer instance per call and returns the JsonObject it
     * produces from the inherited data.
     */
    public override fun getSerializedData(): JsonObject {
        return SocketOutboundRevokePrivateChatMessagePacketDataSerializer().serialize(data)
    }
}
