/*
 * Wraps a red-packet request data object as an outbound socket packet, and leaves building its
 * JSON body to the paired serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket.SocketOutboundGetRedPacketPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The two-letter tag is also the start of the confirm packet's tag, so the two tags differ only by
 * their suffix.
 */
@SocketOutboundPacket("HB")
class SocketOutboundGetRedPacketPacket(
    private val data: SocketOutboundGetRedPacketPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * Produces the body by passing the immutable constructor data to the serializer, which is
     * called again on every invocation.
     */
    override fun getSerializedData(): JsonObject =
        SocketOutboundGetRedPacketPacketDataSerializer.serialize(data)
}
