/*
 * Outbound socket packet that sends an update of the bot list, marked with the UBTL annotation
 * value; it keeps the given data and turns it into JSON only when asked.
 */
package com.ralnebex.inno.lovestar.client.api.socket.packet.outbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundUpdateBotListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.bot.SocketOutboundUpdateBotListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * 更新bot列表
 */
@SocketOutboundPacket("UBTL")
class SocketOutboundUpdateBotListPacket(private val data: SocketOutboundUpdateBotListPacketData) : AbstractSocketOutboundPacket() {

    /**
     * The body is built entirely by SocketOutboundUpdateBotListPacketDataSerializer, so changes to
     * the sent keys belong in that serializer.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundUpdateBotListPacketDataSerializer.serialize(data)
}
