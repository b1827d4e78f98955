/*
 * Packages a red-packet confirmation data object as an outbound socket packet, and its JSON body
 * comes from the paired serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketConfirmPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket.SocketOutboundRedPacketConfirmPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The tag extends the get-red-packet tag with a suffix, so any change to one should keep the two
 * tags distinct.
 */
@SocketOutboundPacket("HBCNFRM")
class SocketOutboundRedPacketConfirmPacket(
    private val data: SocketOutboundRedPacketConfirmPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * Passes the stored data through unchanged to the serializer, so whatever fields that
     * serializer emits form the whole body.
     */
    override fun getSerializedData(): JsonObject =
        SocketOutboundRedPacketConfirmPacketDataSerializer.serialize(data)
}
