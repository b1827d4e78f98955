/*
 * Builds the "HM" outbound packet that fetches offline messages. It holds the payload as given and
 * serializes it through a shared serializer object when the body is requested.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundGetOfflineMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile.SocketOutboundGetOfflineMessagesPacketDataSerializer

/**
 * 获取离线消息
 */
@SocketOutboundPacket("HM")
class SocketOutboundGetOfflineMessagesPacket(private val data: SocketOutboundGetOfflineMessagesPacketData) : AbstractSocketOutboundPacket() {
    /**
     * Unlike the previous-messages and user-changes packets, this one calls the serializer object
     * directly instead of constructing an instance.
     */
    override fun getSerializedData() = SocketOutboundGetOfflineMessagesPacketDataSerializer.serialize(data)
}
