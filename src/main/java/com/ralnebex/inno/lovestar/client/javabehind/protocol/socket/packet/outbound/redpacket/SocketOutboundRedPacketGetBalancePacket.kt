/*
 * Carries a red-packet balance query data object as an outbound socket packet, with its JSON body
 * produced by the paired serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket.SocketOutboundRedPacketGetBalancePacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The tag is a two-letter string that no other class in these files uses.
 */
@SocketOutboundPacket("GC")
class SocketOutboundRedPacketGetBalancePacket(
    private val data: SocketOutboundRedPacketGetBalancePacketData
) : AbstractSocketOutboundPacket() {
    /**
     * The body is whatever the serializer returns for the stored data, and the serializer runs
     * again on each call with the same data.
     */
    override fun getSerializedData(): JsonObject =
        SocketOutboundRedPacketGetBalancePacketDataSerializer.serialize(data)
}
