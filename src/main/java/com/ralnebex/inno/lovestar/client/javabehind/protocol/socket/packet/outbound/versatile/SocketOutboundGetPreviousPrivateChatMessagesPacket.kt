/*
 * Builds the "HM" outbound packet that fetches earlier messages of one private chat. It takes the
 * general previous-messages payload type from the chat model package and gives it a serializer
 * specific to private chats.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.SocketOutboundGetPreviousMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.versatile.SocketOutboundGetPreviousPrivateChatMessagesPacketDataSerializer

/**
 * 获取某私聊之前的聊天消息
 */
@SocketOutboundPacket("HM")
class SocketOutboundGetPreviousPrivateChatMessagesPacket(private val data: SocketOutboundGetPreviousMessagesPacketData) : AbstractSocketOutboundPacket() {
     /**
      * A new serializer instance is created on every call, and the serialized payload is returned
      * unchanged.
      */
     override fun getSerializedData() = SocketOutboundGetPreviousPrivateChatMessagesPacketDataSerializer().serialize(data)
}
