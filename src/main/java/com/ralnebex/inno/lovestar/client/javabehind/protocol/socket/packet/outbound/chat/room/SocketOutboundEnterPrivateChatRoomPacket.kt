/*
 * Outbound packet for entering a private chat room. It keeps the enter data it was built with and
 * serializes it when asked.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.room

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room.SocketOutboundEnterChatRoomPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.chat.room.enter.SocketOutboundEnterPrivateChatRoomPacketDataSerializer

/**
 * Tells the server I opened the private chat with the partner.
 */
@SocketOutboundPacket("ER")
class SocketOutboundEnterPrivateChatRoomPacket(private val data: SocketOutboundEnterChatRoomPacketData) : AbstractSocketOutboundPacket() {
    /**
     * Uses the private chat enter serializer, so the JSON follows that serializer's layout for the
     * given data.
     */
    override fun getSerializedData(): JsonObject = SocketOutboundEnterPrivateChatRoomPacketDataSerializer.serialize(data)
}
