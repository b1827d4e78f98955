/*
 * Wraps status-switch data in the socket message tagged "SS"; the data is fixed at construction
 * and turned into JSON by its serializer each time the body is requested.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.outbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundSwitchStatusPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.user.SocketOutboundSwitchStatusPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The packet holds no state other than the given data.
 */
@SocketOutboundPacket("SS")
class SocketOutboundSwitchStatusPacket(private val data: SocketOutboundSwitchStatusPacketData) : AbstractSocketOutboundPacket() {
    public override fun getSerializedData(): JsonObject = SocketOutboundSwitchStatusPacketDataSerializer.serialize(data)
}
