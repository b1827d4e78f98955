/*
 * Outbound socket packet that declines a finger kiss request. It keeps the reject data supplied at
 * construction and, under the command string in its annotation, turns it into the JSON body
 * through the matching serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRejectPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundFingerKissRejectPacketDataSerializer

/**
 * Declines the partner's finger kiss request.
 */
@SocketOutboundPacket("SCRNTCHRJCT")
class SocketOutboundFingerKissRejectPacket(private val data: SocketOutboundFingerKissRejectPacketData) : AbstractSocketOutboundPacket() {
    /**
     * Serializes anew on every call, and the result is not kept.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundFingerKissRejectPacketDataSerializer.serialize(data)
}
