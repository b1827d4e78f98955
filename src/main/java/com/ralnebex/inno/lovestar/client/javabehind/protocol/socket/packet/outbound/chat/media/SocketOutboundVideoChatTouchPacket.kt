/*
 * Wraps a SocketOutboundVideoChatTouchPacketData payload as an outbound socket packet and converts
 * it to JSON through a serializer object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.LbSocketOutboundVideoChatTouchPacketDataSerializer

/**
 * Tags the class with its packet code string, separate from the touch-succeeded code.
 */
@SocketOutboundPacket("AVCHATTOUCH")
class SocketOutboundVideoChatTouchPacket(
    private val data: SocketOutboundVideoChatTouchPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Delegates straight to the serializer, so the JSON layout is defined there and not in this
     * class.
     */
    override fun getSerializedData(): JsonObject {
        return LbSocketOutboundVideoChatTouchPacketDataSerializer.serialize(data)
    }
}
