/*
 * Serializes the socket ping message tagged "P", whose only field is the current user's id.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.outbound

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

@SocketOutboundPacket("P")
class SocketOutboundPingPacket : AbstractSocketOutboundPacket() {
    /**
     * The id is fetched at every call, not stored when the packet is created.
     */
    override fun getSerializedData(): JsonObject = JsonBuilder()
                .append("msuid", UtilityFactory.getMe().userId)
                .build()
}
