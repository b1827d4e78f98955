/*
 * Wraps a user-status request payload as an outbound socket packet tagged "US" and produces its
 * wire body only when getSerializedData is called.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.user

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundGetUserStatusPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.user.SocketOutboundGetUserStatusPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

@SocketOutboundPacket("US")
class SocketOutboundGetUserStatusPacket(
    private val data: SocketOutboundGetUserStatusPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * Delegates entirely to the shared serializer object, so the payload is serialized again on
     * every call.
     */
    override fun getSerializedData() = SocketOutboundGetUserStatusPacketDataSerializer.serialize(data)
}
