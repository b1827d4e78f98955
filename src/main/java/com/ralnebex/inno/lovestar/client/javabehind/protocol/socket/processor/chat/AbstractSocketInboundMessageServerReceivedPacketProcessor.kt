/*
 * Declares one abstract process hook taking server-received message packet data; subclasses supply
 * all handling, and this class holds no state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData

abstract class AbstractSocketInboundMessageServerReceivedPacketProcessor {

    abstract fun process(data: SocketInboundMessageServerReceivedPacketData)
}
