/*
 * Handles the inbound packet annotated with key "CLNDR" by parsing its JSON body with the
 * remind-list parser and posting the result as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.calendar

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.calendar.SocketInboundGetCalendarRemindListPacketDataParser

@SocketInboundPacket("CLNDR")
class SocketInboundGetCalendarRemindListPacket : AbstractSocketInboundCalendarPacket() {
    override fun process(jsonObject: JsonObject) {
        // Parsing happens inline on the calling thread; if the parser throws, no event is posted
        // for this packet.
        eventManager.postPacketReceivedEvent(SocketInboundGetCalendarRemindListPacketDataParser.parse(jsonObject))
    }
}
