/*
 * Outbound socket packet for accepting a finger kiss. It keeps the accept data passed at
 * construction and, under the command string in its annotation, hands that data to the matching
 * serializer to make its JSON body.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissAcceptPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundFingerKissAcceptPacketDataSerializer

/**
 * Accepts the partner's finger kiss request.
 */
@SocketOutboundPacket("SCRNTCHACCPT")
class SocketOutboundFingerKissAcceptPacket(private val data: SocketOutboundFingerKissAcceptPacketData) : AbstractSocketOutboundPacket() {
    /**
     * A new JSON object is serialized from the held data on every call, and nothing is cached
     * here.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundFingerKissAcceptPacketDataSerializer.serialize(data)
}
