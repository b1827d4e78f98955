/*
 * Sends a red-packet milestone status query as an outbound socket packet, pairing its data class
 * with a serializer whose name leaves out the word Status.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.redpacket

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket.SocketOutboundRedPacketGetMilestonePacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The tag string is distinct from every other outbound tag declared in these files.
 */
@SocketOutboundPacket("MSS")
class SocketOutboundRedPacketGetMilestonePacket(
    private val data: SocketOutboundRedPacketGetMilestoneStatusPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * The serializer must accept the milestone status data type, since the class passes its stored
     * instance straight to it.
     */
    override fun getSerializedData(): JsonObject =
        SocketOutboundRedPacketGetMilestonePacketDataSerializer.serialize(data)
}
