/*
 * Handles a push saying that data changed. The parsed data is one of two kinds: my own data,
 * applied through the me-data processor, or chat room data, whose private chat room list goes to
 * the chat room processor. Either way the parsed data is then fired to the message listeners.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.common.api.socket.def.client.InformationChangedProtocol
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.SocketInboundChatRoomDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.SocketInboundMyDataChangedPacketData
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundDataChangedPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmChatRoomDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.versatile.ich.ChangedMeDataProcessor

/**
 * A push telling that my data or a chat room changed; the change is applied, then listeners hear
 * of it.
 */
@SocketInboundPacket(InformationChangedProtocol.NAME)
class LbSocketInboundDataChangedPacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val data = SocketInboundDataChangedPacketDataParser.parse(jsonObject)
        // Any other kind of parsed data skips both processors and only reaches the listeners.
        when (data) {
            is SocketInboundMyDataChangedPacketData -> ChangedMeDataProcessor().process(data.changedData)
            is SocketInboundChatRoomDataChangedPacketData ->
                data.changedData.privateChatRoomDataList?.let { HmChatRoomDataProcessor().process(it) }
        }
        // Fired after the change is applied, so listeners see the updated state; a null private
        // chat room list still leads to this event.
        MessageListenerManager.getInstance().fire(data)
    }
}
