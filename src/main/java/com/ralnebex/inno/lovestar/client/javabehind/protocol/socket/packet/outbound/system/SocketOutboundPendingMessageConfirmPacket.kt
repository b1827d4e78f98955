/*
 * Wraps a pending-message confirmation request as an outbound socket packet whose JSON body comes
 * from its own serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketPendingMessageConfirmRequestData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.system.SocketPendingMessageConfirmPacketSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The tag extends the pending-message request tag with a suffix, so the two must stay distinct
 * strings.
 */
@SocketOutboundPacket("PDMSGCFM")
class SocketOutboundPendingMessageConfirmPacket(
    private val data: SocketPendingMessageConfirmRequestData
) : AbstractSocketOutboundPacket() {
    /**
     * Passes the stored confirmation data to the serializer on each call, and the result becomes
     * the whole packet body.
     */
    override fun getSerializedData(): JsonObject =
        SocketPendingMessageConfirmPacketSerializer.serialize(data)
}
