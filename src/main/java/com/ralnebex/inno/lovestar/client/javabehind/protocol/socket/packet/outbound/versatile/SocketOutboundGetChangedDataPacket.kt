/*
 * Requests data changes since the last fetch under the "HM" action. It uses the full serializer
 * for the shared HM payload type, unlike the optimized variant, which also passes a cursor limit.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundHmPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile.SocketOutboundFullGetChangedDataPacketDataSerializer

/**
 * 获取自上次拉取数据以来的数据变更，使用动作“HM”（获取数据）
 */
@SocketOutboundPacket("HM")
class SocketOutboundGetChangedDataPacket(private val data: SocketOutboundHmPacketData) : AbstractSocketOutboundPacket() {
    /**
     * A new serializer instance is constructed for each call, unlike the object-style serializers
     * used by several sibling packets.
     */
    public override fun getSerializedData() = SocketOutboundFullGetChangedDataPacketDataSerializer().serialize(data)
}
