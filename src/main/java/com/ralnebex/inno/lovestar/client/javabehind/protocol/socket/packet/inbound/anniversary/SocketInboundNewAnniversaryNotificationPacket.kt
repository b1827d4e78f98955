/*
 * Handles the new-anniversary notification packet tagged "ANNVRSRSADDN" by parsing the JSON and
 * posting the typed result to AnniversaryEventManager through the base class's eventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.anniversary

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.anniversary.SocketInboundNewAnniversaryNotificationPacketDataParser

/**
 * 新增通知 (服务端 -> 客户端)
 */
@SocketInboundPacket("ANNVRSRSADDN")
class SocketInboundNewAnniversaryNotificationPacket : AbstractSocketInboundAnniversaryPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postPacketReceivedEvent(SocketInboundNewAnniversaryNotificationPacketDataParser
            .parse(jsonObject))
    }
}
