/*
 * Handles a packet that bundles several messages of one protocol. The protocol name is mapped to a
 * known type. An unknown one sends the whole parsed bundle to the message listeners, while for a
 * known one each message is handed to a socket protocol parser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.misc

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketBatchMessageProtocol
import com.ralnebex.inno.lovestar.client.common.protocol.socket.SocketProtocolParser
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ServerPacketDef
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.type.BatchMessageProtocolType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundUnknownProtocolBatchMessageDataParser

/**
 * Several messages of one protocol in one packet. A protocol the client handles is taken apart
 * and each message goes through its own inbound packet; others go to the listeners as they are.
 */
@SocketInboundPacket(SocketBatchMessageProtocol.NAME)
class LbSocketInboundBatchMessagePacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val data = SocketInboundUnknownProtocolBatchMessageDataParser.parse(jsonObject)
        // Only the UNKNOWN case reaches listeners as a bundle; every other type is split into
        // messages.
        if (BatchMessageProtocolType.from(data.protocol) == BatchMessageProtocolType.UNKNOWN) {
            MessageListenerManager.getInstance().fire(data)
        } else {
            // One parser serves all messages of this bundle, taken in list order; an empty list
            // starts no parsing.
            val parser = SocketProtocolParser()
            for (message in data.messageList) {
                parser.parseMessageAsync(message, object : Callback<ServerPacketDef> {
                    // The parsed packet handed back is not used here.
                    override fun execute(t: ServerPacketDef) {}
                })
            }
        }
    }
}
