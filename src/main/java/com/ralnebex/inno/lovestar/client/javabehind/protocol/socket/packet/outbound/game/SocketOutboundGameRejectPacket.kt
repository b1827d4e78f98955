/*
 * Outbound packet that declines a game invitation; it keeps the reject data it was built with.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameRejectPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.game.SocketOutboundGameRejectPacketDataSerializer

/**
 * Declines the partner's game invitation.
 */
@SocketOutboundPacket("GMRJCT")
class SocketOutboundGameRejectPacket(private val data: SocketOutboundGameRejectPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The JSON is produced from the held data only when requested, by the game reject serializer.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundGameRejectPacketDataSerializer.serialize(data)
}
