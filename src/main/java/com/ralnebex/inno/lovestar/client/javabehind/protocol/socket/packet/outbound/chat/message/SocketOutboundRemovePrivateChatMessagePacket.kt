/*
 * Concrete remove packet that reuses the base class's payload and serializes it for the wire.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.message

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.message.remove.SocketOutboundRemoveMessageByMyselfPacketDataSerializer

/**
 * The same DLM code also tags SocketOutboundRevokePrivateChatMessagePacket.
 */
@SocketOutboundPacket("DLM")
class SocketOutboundRemovePrivateChatMessagePacket(
    data: SocketOutboundRemoveMessageByMyselfPacketData,
) : SocketOutboundRemoveChatMessagePacket(data) {

    /**
     * Declared public, which widens the override's visibility; a new serializer instance is
     * created on each call, unlike the object-style serializers used elsewhere.
     */
    public override fun getSerializedData(): JsonObject {
        return SocketOutboundRemoveMessageByMyselfPacketDataSerializer().serialize(data)
    }
}
