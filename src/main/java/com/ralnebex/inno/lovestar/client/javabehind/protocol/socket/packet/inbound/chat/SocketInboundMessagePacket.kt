/*
 * Handles the "TM" text-message packet by parsing it as a server message, processing it with a new
 * processor instance, and then handing the raw JSON to UnrecognizedMessageAgent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedRoomTypeException
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.UnrecognizedMessageAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.LbServerMessageDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.SocketInboundMessagePacketDataProcessor

@SocketInboundPacket("TM")
class SocketInboundMessagePacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        // Because storing comes after processing inside the try, an UnrecognizedRoomTypeException
        // from parsing or processing skips the store step and is swallowed; other exceptions
        // propagate.
        try {
            // parse packet
            val data = LbServerMessageDataParser.parse(jsonObject)

            // process packet data
            SocketInboundMessagePacketDataProcessor().process(data)

            // keep the raw packet if its message is unrecognized
            UnrecognizedMessageAgent.storeIfUnrecognized(jsonObject)
        } catch (e: UnrecognizedRoomTypeException) {
        }
    }
}
