/*
 * Builds the outbound handshake socket packet from its data object, and delegates the JSON body to
 * the handshake serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system.SocketOutboundHandShakePacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.SocketOutboundHandShakePacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

@SocketOutboundPacket("HSK")
//	握手信号包
class SocketOutboundHandShakePacket(val data: SocketOutboundHandShakePacketData) :
    AbstractSocketOutboundPacket() {
    /**
     * Unlike the other packets here, the data is a public property, so callers can read it after
     * construction, and the serializer still receives that same instance.
     */
    override fun getSerializedData(): JsonObject =
        SocketOutboundHandShakePacketDataSerializer.serialize(data)
}
