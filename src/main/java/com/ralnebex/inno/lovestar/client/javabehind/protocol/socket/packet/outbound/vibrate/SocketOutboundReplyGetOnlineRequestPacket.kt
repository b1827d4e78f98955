/*
 * Outbound socket packet tagged "VIBRES" that holds a
 * SocketOutboundReplyGetOnlineRequestPacketData and produces its JSON body on request. Its
 * serializer comes from the javabehind serializer package, not the api one used by the matching
 * request packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.vibrate

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyGetOnlineRequestPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.vibrate.SocketOutboundReplyGetOnlineRequestPacketDataSerializer

/**
 * SocketOutboundReplyWakeUpRequestPacket shares this "VIBRES" tag, so the tag alone cannot
 * distinguish the two replies.
 */
@SocketOutboundPacket("VIBRES")
class SocketOutboundReplyGetOnlineRequestPacket(
        private val data: SocketOutboundReplyGetOnlineRequestPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Builds a fresh JsonObject from the stored data on each call.
     */
    override fun getSerializedData(): JsonObject =
            SocketOutboundReplyGetOnlineRequestPacketDataSerializer.serialize(data)

}
