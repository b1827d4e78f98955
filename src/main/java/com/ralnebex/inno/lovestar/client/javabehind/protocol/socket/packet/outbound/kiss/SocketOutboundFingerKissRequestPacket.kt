/*
 * Outbound socket packet that asks for a finger kiss. It stores the request data it is built with
 * and produces its JSON body by handing that data to the matching serializer, under the command in
 * its annotation.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissRequestPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundFingerKissRequestPacketDataSerializer

/**
 * Asks the partner for a finger kiss.
 */
@SocketOutboundPacket("SCRNTCHRQST")
class SocketOutboundFingerKissRequestPacket(private val data: SocketOutboundFingerKissRequestPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The JSON is rebuilt from the held data on each call, and no copy is cached.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundFingerKissRequestPacketDataSerializer.serialize(data)
}
