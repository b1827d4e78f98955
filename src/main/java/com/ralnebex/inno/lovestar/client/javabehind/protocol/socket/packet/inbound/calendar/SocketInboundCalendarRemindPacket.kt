/*
 * Handles the inbound packet annotated with key "CLNDRN" by turning its JSON body into remind data
 * and posting it as a packet-received event.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.calendar

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.calendar.SocketInboundCalendarRemindPacketDataParser

@SocketInboundPacket("CLNDRN")
class SocketInboundCalendarRemindPacket : AbstractSocketInboundCalendarPacket() {
    override fun process(jsonObject: JsonObject) {
        // The parser runs first, and only its result reaches the calendar event manager inherited
        // from the base class.
        eventManager.postPacketReceivedEvent(SocketInboundCalendarRemindPacketDataParser.parse(jsonObject))
    }
}
