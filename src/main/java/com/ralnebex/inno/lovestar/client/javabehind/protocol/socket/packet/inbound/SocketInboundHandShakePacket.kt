/*
 * Handles the handshake packet tagged "HSK", sent from server to client, by parsing its JSON and
 * firing the result through the MessageListenerManager singleton.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.parser.system.SocketInboundHandShakePacketDataParser
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

/**
 * 握手(服务端 -> 客户端)
 */
@SocketInboundPacket("HSK")
class SocketInboundHandShakePacket : AbsSocketInboundPacket() {
    /**
     * This class extends AbsSocketInboundPacket directly and never touches eventManager, so
     * listeners are reached only through the singleton's fire call.
     */
    override fun process(jsonObject: JsonObject) {
        MessageListenerManager.getInstance().fire(SocketInboundHandShakePacketDataParser.parse(jsonObject))
    }
}
