/*
 * Handles the packet tagged "ANNVRSRS", which carries the anniversary remind list; the JSON is
 * parsed into typed data and posted to AnniversaryEventManager through the inherited eventManager,
 * with parsing done before the post.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.anniversary

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.anniversary.SocketInboundGetAnniversaryRemindListPacketDataParser

/**
 * 拉取提醒列表 (服务端 -> 客户端)
 */
@SocketInboundPacket("ANNVRSRS")
class SocketInboundGetAnniversaryRemindListPacket : AbstractSocketInboundAnniversaryPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager
            .postPacketReceivedEvent(SocketInboundGetAnniversaryRemindListPacketDataParser.parse(jsonObject))
    }
}
