/*
 * Handles the "RCF" read-confirmation packet by parsing it with
 * SocketInboundSetConvoReadPacketDataParser and passing the result to
 * SocketInboundConvoReadConfirmPacketDataProcessor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundSetConvoReadPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.read.SocketInboundConvoReadConfirmPacketDataProcessor

@SocketInboundPacket("RCF")
class SocketInboundConvoReadConfirmPacket : AbstractSocketInboundPacket() {

    /**
     * Both steps run synchronously on the caller's thread; the processor is a shared object, and
     * it is never reached if parsing throws.
     */
    override fun process(jsonObject: JsonObject) {
        // parse packet
        val data = SocketInboundSetConvoReadPacketDataParser.parse(jsonObject)

        // process packet data
        SocketInboundConvoReadConfirmPacketDataProcessor.process(data)
    }
}
