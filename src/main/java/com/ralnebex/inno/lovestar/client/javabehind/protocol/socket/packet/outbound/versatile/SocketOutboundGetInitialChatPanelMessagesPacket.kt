/*
 * Wraps the payload that asks for the first batch of chat-panel messages as an "HM" outbound
 * packet. Its wire body comes from a shared serializer object each time it is requested.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundGetInitialChatPanelMessagesPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.versatile.SocketOutboundGetInitialChatPanelMessagesPacketDataSerializer
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket

@SocketOutboundPacket("HM")
class SocketOutboundGetInitialChatPanelMessagesPacket(
    private val data: SocketOutboundGetInitialChatPanelMessagesPacketData
) : AbstractSocketOutboundPacket() {
    /**
     * The body is rebuilt from the stored payload on every call and is never cached.
     */
    override fun getSerializedData() = SocketOutboundGetInitialChatPanelMessagesPacketDataSerializer.serialize(data)
}
