/*
 * Handles the inbound authentication packet by turning the unwrapped JSON body into authentication
 * data and firing it to the registered message listeners.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundAuthenticationPacketData
import com.ralnebex.inno.lovestar.client.api.socket.parser.system.SocketInboundAuthenticationPacketDataParser
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket

@SocketInboundPacket("AUTH")
class SocketInboundAuthenticationPacket : AbsSocketInboundPacket() {
    /**
     * jsonObject is already the inner body, since the base class's parse has stripped the root
     * key.
     */
    override fun process(jsonObject: JsonObject) {
        val data: SocketInboundAuthenticationPacketData = SocketInboundAuthenticationPacketDataParser.parse(jsonObject)
        UtilityFactory.getMessageListenerManager().fire(data)
    }
}
