/*
 * Handles the inbound packet tagged "SCF": the JSON payload is parsed into typed data and posted
 * to the socket event manager inherited from the shared base.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundMessageServerReceivedPacketDataParser

@SocketInboundPacket("SCF")
class LbSocketInboundMessageServerReceivedPacket : AbstractSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        val data: SocketInboundMessageServerReceivedPacketData =
            SocketInboundMessageServerReceivedPacketDataParser.parse(jsonObject)
        // Posting happens only after parsing returns, so a parse that throws posts no event.
        eventManager.postPacketReceivedEvent(data)
    }
}
