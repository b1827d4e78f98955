/*
 * Handles the inline bot query packet tagged "IBQ" by parsing its JSON and firing the result
 * through the MessageListenerManager singleton; like the handshake packet, it bypasses
 * eventManager and does no caching.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.bot

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.bot.SocketInboundInlineBotQueryPacketDataParser

@SocketInboundPacket("IBQ")
class SocketInboundInlineBotQueryPacket : AbsSocketInboundPacket() {
    override fun process(jsonObject: JsonObject) {
        MessageListenerManager.getInstance().fire(SocketInboundInlineBotQueryPacketDataParser.parse(jsonObject))
    }
}
