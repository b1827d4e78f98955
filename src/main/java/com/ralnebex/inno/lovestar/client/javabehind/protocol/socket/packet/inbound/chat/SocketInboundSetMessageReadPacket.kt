/*
 * Parses an inbound socket packet, keyed by its SocketInboundPacket annotation, into read-state
 * data and passes it straight to the shared MessageListenerManager instance.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundSetMessageReadPacketDataParser

@SocketInboundPacket("MRCF")
class SocketInboundSetMessageReadPacket : AbstractSocketInboundPacket() {

    override fun process(jsonObject: JsonObject) {
        // Parsing comes first, so if the parser throws, fire is never reached and no listener sees
        // the packet.
        val data = SocketInboundSetMessageReadPacketDataParser.parse(jsonObject)
        MessageListenerManager.getInstance().fire(data)
    }

}
