/*
 * Outbound packet that ends a game; it keeps the end data it was built with.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameEndPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.game.SocketOutboundGameEndPacketDataSerializer

/**
 * Ends the game being played.
 */
@SocketOutboundPacket("GMEND")
class SocketOutboundGameEndPacket(private val data: SocketOutboundGameEndPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The JSON is produced from the held data only when requested, by the game end serializer.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundGameEndPacketDataSerializer.serialize(data)
}
