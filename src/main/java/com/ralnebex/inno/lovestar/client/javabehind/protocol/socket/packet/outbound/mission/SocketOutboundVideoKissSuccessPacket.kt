/*
 * Turns a video-kiss success data object into an outbound socket packet whose JSON body the
 * matching serializer builds on request.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.mission

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.mission.SocketOutboundVideoKissSuccessPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.SocketOutboundVideoKissSuccessPacketDataSerializer

/**
 * The short tag string stays distinct from the other outbound tags here, and it is the only value
 * tied to this class.
 */
@SocketOutboundPacket("VDKSS")
class SocketOutboundVideoKissSuccessPacket(
    private val data: SocketOutboundVideoKissSuccessPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * Unlike most packets here, its serializer is imported from the javabehind serializer package
     * rather than the api one, while the call pattern stays the same.
     */
    override fun getSerializedData(): JsonObject =
        SocketOutboundVideoKissSuccessPacketDataSerializer.serialize(data)
}
