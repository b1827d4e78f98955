/*
 * Handles the inbound "VIBRES" packet, a reply to a vibration, by parsing its JSON and firing the
 * parsed result to MessageListenerManager listeners.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.vibrate

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.AbstractSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.SocketInboundReplyVibrationPacketDataParser

/**
 * Inbound reply to a vibration.
 */
@SocketInboundPacket("VIBRES")
class LbSocketInboundReplyVibrationPacket : AbstractSocketInboundPacket() {

    /**
     * Unlike the "VIBREQ" handler, this one fires inline without a task object; listeners still
     * run synchronously before process returns.
     */
    override fun process(jsonObject: JsonObject) {
        MessageListenerManager.getInstance().fire(SocketInboundReplyVibrationPacketDataParser.parse(jsonObject))
    }
}
