/*
 * Extends the private chat server-received processor so that a successful packet also posts a
 * server-received event with its room id, uuid, cursor and timestamp.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.receive

import com.ralnebex.inno.lovestar.client.javabehind.event.bus.ChatEventBus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.SocketInboundPrivateChatMessageServerReceivedPacketProcessor

/**
 * 新版收到的单聊消息发送成功数据包处理器.
 */
class NewSocketInboundPrivateChatMessageServerReceivedPacketProcessor
    : SocketInboundPrivateChatMessageServerReceivedPacketProcessor() {

    override fun process(data: SocketInboundMessageServerReceivedPacketData) {
        // The base handling runs first, so the event below is posted only after it returns.
        super.process(data)

        // Failed packets get only the base handling and post no event.
        if (data.isSucceeded) {
            ChatEventBus.postMessageServerReceivedEvent(data.roomId, data.uuid, data.cursor, data.timestamp)
        }
    }
}
