/*
 * Outbound socket packet tagged "VIBREQ" that holds a SocketOutboundVibrateGetOnlinePacketData
 * and, when asked for its body, converts it to a JsonObject through
 * SocketOutboundGetOnlineRequestPacketDataSerializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.vibrate

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundVibrateGetOnlinePacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.vibrate.SocketOutboundGetOnlineRequestPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * SocketOutboundWakeUpRequestPacket carries the same "VIBREQ" tag, so the tag alone does not tell
 * these two packets apart.
 */
@SocketOutboundPacket("VIBREQ")
class SocketOutboundGetOnlineRequestPacket(
        private val data: SocketOutboundVibrateGetOnlinePacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Runs the serializer on every call; no JsonObject is kept here.
     */
    override fun getSerializedData(): JsonObject =
            SocketOutboundGetOnlineRequestPacketDataSerializer.serialize(data)

}
