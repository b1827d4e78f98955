/*
 * Wraps a combined-request payload as an outbound socket packet tagged "BS". The payload is held
 * as given and converted to its wire body on demand by a shared serializer object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundCombinedRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile.SocketOutboundCombinedRequestPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

@SocketOutboundPacket("BS")
class SocketOutboundCombinedRequestPacket(private val data: SocketOutboundCombinedRequestPacketData) : AbstractSocketOutboundPacket() {
    /**
     * Nothing is cached, so each call serializes the payload again.
     */
    public override fun getSerializedData() = SocketOutboundCombinedRequestPacketDataSerializer.serialize(data)
}
