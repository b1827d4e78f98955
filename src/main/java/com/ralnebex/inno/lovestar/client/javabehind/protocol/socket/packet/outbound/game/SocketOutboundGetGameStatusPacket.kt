/*
 * Outbound packet that asks for the current game's state; it keeps the status data it was built
 * with.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGetGameStatusPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.game.SocketOutboundGetGameStatusPacketDataSerializer

/**
 * Asks for the state of the current game.
 */
@SocketOutboundPacket("GMSTTS")
class SocketOutboundGetGameStatusPacket(private val data: SocketOutboundGetGameStatusPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The JSON is produced from the held data only when requested, by the game status serializer.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundGetGameStatusPacketDataSerializer.serialize(data)
}
