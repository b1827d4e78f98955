/*
 * Outbound socket packet tagged "VIBREQ" that wraps a SocketOutboundVibrateWakeUpPacketData and
 * turns it into the JSON body through SocketOutboundWakeUpRequestPacketDataSerializer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.vibrate

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundVibrateWakeUpPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.vibrate.SocketOutboundWakeUpRequestPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

/**
 * The "VIBREQ" tag is also used by SocketOutboundGetOnlineRequestPacket, so the tag alone does not
 * identify this packet.
 */
@SocketOutboundPacket("VIBREQ")
class SocketOutboundWakeUpRequestPacket(
        private val data: SocketOutboundVibrateWakeUpPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Serializes the stored data anew on every call.
     */
    override fun getSerializedData(): JsonObject =
            SocketOutboundWakeUpRequestPacketDataSerializer.serialize(data)

}
