/*
 * Outbound socket packet for a finger leaving the screen during a finger kiss. It keeps the data
 * passed at construction and gets its JSON body from the matching serializer, under the command
 * string in its annotation.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissUnTouchPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundFingerKissUnTouchPacketDataSerializer

/**
 * My finger left the screen during a finger kiss.
 */
@SocketOutboundPacket("SCRNTCHUNTCH")
class SocketOutboundFingerKissUnTouchPacket(private val data: SocketOutboundFingerKissUnTouchPacketData) : AbstractSocketOutboundPacket() {
    /**
     * Each call serializes the held data again into a new JSON object.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundFingerKissUnTouchPacketDataSerializer.serialize(data)
}
