/*
 * Handles the anniversary remind packet tagged "ANNVRSRSN" by parsing its JSON and posting the
 * result to AnniversaryEventManager through the eventManager inherited from
 * AbstractSocketInboundAnniversaryPacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.anniversary

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.anniversary.SocketInboundAnniversaryRemindPacketDataParser

/**
 * 提醒 (服务端 -> 客户端)
 */
@SocketInboundPacket("ANNVRSRSN")
class SocketInboundAnniversaryRemindPacket : AbstractSocketInboundAnniversaryPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(SocketInboundAnniversaryRemindPacketDataParser.parse(jsonObject))
    }
}
