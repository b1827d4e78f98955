/*
 * Handles the "EDTM" edit-message packet by parsing it as a server message and handing it to a new
 * SocketInboundEditMessagePacketDataProcessor created for each packet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedRoomTypeException
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.LbServerMessageDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.edit.SocketInboundEditMessagePacketDataProcessor

@SocketInboundPacket("EDTM")
class SocketInboundEditMessagePacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        // An UnrecognizedRoomTypeException from either parsing or processing is swallowed, so such
        // packets are dropped without notice; any other exception still reaches the caller.
        try {
            // parse packet
            val data = LbServerMessageDataParser.parse(jsonObject)

            // process packet data
            SocketInboundEditMessagePacketDataProcessor().process(data)
        } catch (e: UnrecognizedRoomTypeException) {
        }
    }
}
