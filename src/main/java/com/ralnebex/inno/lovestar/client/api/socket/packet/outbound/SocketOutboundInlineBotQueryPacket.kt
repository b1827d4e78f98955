/*
 * Outbound socket packet for an inline bot query, marked with the IBQ annotation value; it holds
 * the query data and builds its JSON body only when getSerializedData is called.
 */
package com.ralnebex.inno.lovestar.client.api.socket.packet.outbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.bot.SocketOutboundInlineBotQueryPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * bot内联查询的请求
 */
@SocketOutboundPacket("IBQ")
class SocketOutboundInlineBotQueryPacket(private val data: SocketOutboundInlineBotQueryPacketData) :
    AbstractSocketOutboundPacket() {

    /**
     * The whole body comes from SocketOutboundInlineBotQueryPacketDataSerializer, so any change to
     * the sent fields belongs in that serializer, not here.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundInlineBotQueryPacketDataSerializer.serialize(data)
}
