/*
 * Builds the "HM" outbound packet that requests the list of changed user entries. It keeps the
 * payload unchanged and serializes it only when the body is asked for.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundGetChangedUserDataPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile.SocketOutboundGetChangedUserDataPacketDataSerializer

/**
 * 获取用户条目变更列表
 */
@SocketOutboundPacket("HM")
class SocketOutboundGetUserDataChangesPacket(private val data: SocketOutboundGetChangedUserDataPacketData) : AbstractSocketOutboundPacket() {
    /**
     * A fresh serializer instance is constructed for each call rather than using a shared object.
     */
    override fun getSerializedData() = SocketOutboundGetChangedUserDataPacketDataSerializer().serialize(data)
}
