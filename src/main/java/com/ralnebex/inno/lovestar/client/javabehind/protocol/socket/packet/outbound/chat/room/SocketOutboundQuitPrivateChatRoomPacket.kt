/*
 * Outbound packet for leaving a private chat room. It keeps the quit data it was built with and
 * serializes it when asked.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.room

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room.SocketOutboundQuitChatRoomPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.room.quit.LbSocketOutboundQuitPrivateChatRoomPacketDataSerializer

/**
 * Tells the server I left the private chat with the partner.
 */
@SocketOutboundPacket("QR")
class SocketOutboundQuitPrivateChatRoomPacket(private val data: SocketOutboundQuitChatRoomPacketData) : AbstractSocketOutboundPacket() {
    /**
     * Uses LbSocketOutboundQuitPrivateChatRoomPacketDataSerializer, so the JSON follows that
     * serializer's layout for the given data.
     */
    override fun getSerializedData(): JsonObject = LbSocketOutboundQuitPrivateChatRoomPacketDataSerializer.serialize(data)
}
