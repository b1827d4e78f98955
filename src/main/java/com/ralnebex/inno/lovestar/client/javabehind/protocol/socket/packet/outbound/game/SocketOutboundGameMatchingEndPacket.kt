/*
 * Outbound packet that stops waiting for a game match; it keeps the matching end data it was built
 * with.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameMatchingEndPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.game.SocketOutboundGameMatchingEndPacketDataSerializer

/**
 * Stops waiting for the partner to join the game.
 */
@SocketOutboundPacket("GMMTCHEND")
class SocketOutboundGameMatchingEndPacket(private val data: SocketOutboundGameMatchingEndPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The JSON is produced from the held data only when requested, by the matching end serializer.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundGameMatchingEndPacketDataSerializer.serialize(data)
}
