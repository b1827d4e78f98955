/*
 * Requests data entries after the last fetched one and up to maxCursor, under the "HM" action. It
 * reuses the same payload type as the full changed-data packet and adds the cursor bound at
 * serialization time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundHmPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile.SocketOutboundOptimizedGetChangedDataPacketDataSerializer

/**
 * 获取上次获取的数据条目之后、直到 maxCursor 为止的数据条目
 */
@SocketOutboundPacket("HM")
class SocketOutboundOptimizedGetChangedDataPacket(private val data: SocketOutboundHmPacketData, private val maxCursor: Long) : AbstractSocketOutboundPacket() {
    /**
     * maxCursor is kept outside the payload and handed to the serializer with it, so two packets
     * can share one payload and still use different upper bounds.
     */
    override fun getSerializedData() = SocketOutboundOptimizedGetChangedDataPacketDataSerializer.serialize(data, maxCursor)
}
