/*
 * Outbound socket packet that ends a finger kiss session. It keeps the end data given when it is
 * built and, for the command named in its annotation, makes its JSON body by passing that data to
 * its own serializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundFingerKissEndPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundFingerKissEndPacketDataSerializer

/**
 * Ends the finger kiss session.
 */
@SocketOutboundPacket("SCRNTCHEND")
class SocketOutboundFingerKissEndPacket(private val data: SocketOutboundFingerKissEndPacketData) : AbstractSocketOutboundPacket() {
    /**
     * The body is serialized again on each call, and no result is stored.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundFingerKissEndPacketDataSerializer.serialize(data)
}
