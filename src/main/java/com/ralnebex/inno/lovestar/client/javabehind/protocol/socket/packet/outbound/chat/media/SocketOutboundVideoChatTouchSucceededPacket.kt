/*
 * Wraps a SocketOutboundVideoChatTouchSucceededPacketData payload as an outbound socket packet,
 * using a serializer whose name lacks the Lb prefix the other media serializers carry.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.media

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media.SocketOutboundVideoChatTouchSucceededPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.media.SocketOutboundVideoChatTouchSucceedPacketDataSerializer

/**
 * Tags the class with its packet code string.
 */
@SocketOutboundPacket("AVCHATTCHSCCSS")
class SocketOutboundVideoChatTouchSucceededPacket(
    private val data: SocketOutboundVideoChatTouchSucceededPacketData
) : AbstractSocketOutboundPacket() {

    /**
     * Serializes the private data on each call through
     * SocketOutboundVideoChatTouchSucceedPacketDataSerializer; the serializer name says Succeed
     * while the data type says Succeeded.
     */
    override fun getSerializedData(): JsonObject {
        return SocketOutboundVideoChatTouchSucceedPacketDataSerializer.serialize(data)
    }
}
