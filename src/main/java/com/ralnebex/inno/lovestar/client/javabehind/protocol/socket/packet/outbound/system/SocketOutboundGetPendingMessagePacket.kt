/*
 * Wraps a pending-message request as an outbound socket packet, and lets the pending-message
 * serializer build its JSON body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketOutboundGetPendingMessageRequestData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.system.SocketGetPendingMessagePacketSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * Its tag is the prefix of the pending-message confirm tag, and the two differ only by that
 * suffix.
 */
@SocketOutboundPacket("PDMSG")
class SocketOutboundGetPendingMessagePacket(
    private val data: SocketOutboundGetPendingMessageRequestData
) : AbstractSocketOutboundPacket() {
    /**
     * Hands the stored request data to the serializer on each call, with no caching or changes
     * here.
     */
    override fun getSerializedData(): JsonObject =
        SocketGetPendingMessagePacketSerializer.serialize(data)
}
