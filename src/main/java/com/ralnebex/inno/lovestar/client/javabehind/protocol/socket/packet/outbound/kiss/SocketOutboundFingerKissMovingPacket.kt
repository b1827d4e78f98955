/*
 * Outbound socket packet for finger movement during a finger kiss. It holds the movement data
 * passed in, unchanged, and its JSON body comes from the matching serializer under the command
 * string in its annotation.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissMovingPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundFingerKissMovingPacketDataSerializer

/**
 * My finger moves on the screen during a finger kiss.
 */
@SocketOutboundPacket("SCRNTCHTCH")
class SocketOutboundFingerKissMovingPacket(private val data: SocketOutboundFingerKissMovingPacketData) : AbstractSocketOutboundPacket() {
    /**
     * Each call serializes the same held data again and returns a new JSON object.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundFingerKissMovingPacketDataSerializer.serialize(data)
}
