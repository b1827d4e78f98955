/*
 * Outbound packet that accepts a game invitation; it keeps the accept data it was built with.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.game

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.game.SocketOutboundGameAcceptPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.game.SocketOutboundGameAcceptPacketDataSerializer

/**
 * Accepts the partner's game invitation.
 */
@SocketOutboundPacket("GMACCPT")
class SocketOutboundGameAcceptPacket(private val data: SocketOutboundGameAcceptPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The JSON is produced from the held data only when requested, by the game accept serializer.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundGameAcceptPacketDataSerializer.serialize(data)
}
