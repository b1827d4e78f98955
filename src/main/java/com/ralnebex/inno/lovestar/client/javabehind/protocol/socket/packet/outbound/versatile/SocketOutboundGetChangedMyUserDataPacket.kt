/*
 * Wraps the payload for fetching changes to the current user's own data as an outbound packet
 * tagged "HM", serialized on demand.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundGetChangedMyUserDataPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile.SocketOutboundGetChangedMyUserDataPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * Six other classes in this document carry the same "HM" tag, so the tag alone does not tell which
 * request a packet is.
 */
@SocketOutboundPacket("HM")
class SocketOutboundGetChangedMyUserDataPacket(
    private val data: SocketOutboundGetChangedMyUserDataPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * The serializer is a shared object, so no instance is created per call.
     */
    override fun getSerializedData() = SocketOutboundGetChangedMyUserDataPacketDataSerializer.serialize(data)
}
