/*
 * Turns this packet into a reminder event. The JSON payload is never read, so its content cannot
 * change the result.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.kiss

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket

@SocketInboundPacket("FKRMDDRN")
class SocketInboundRemindFingerKissPacket : AbstractSocketInboundFingerKissPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postRemindFingerKissPacketReceivedEvent()
    }
}
