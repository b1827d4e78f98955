/*
 * Outbound packet that invites the partner to a game; it keeps the request data it was built with.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRequestPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.game.SocketOutboundGameRequestPacketDataSerializer

/**
 * Invites the partner to a game.
 */
@SocketOutboundPacket("GMREQ")
class SocketOutboundGameRequestPacket(private val data: SocketOutboundGameRequestPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The JSON is produced from the held data only when requested, by the game request serializer.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundGameRequestPacketDataSerializer.serialize(data)
}
