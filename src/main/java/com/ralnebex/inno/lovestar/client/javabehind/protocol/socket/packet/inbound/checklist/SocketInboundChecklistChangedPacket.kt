/*
 * Handles the inbound "LVLSTDN" packet by parsing its JSON and posting the result as a
 * packet-received event on ChecklistEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.checklist

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChecklistEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.checklist.SocketInboundChecklistChangedPacketDataParser

@SocketInboundPacket("LVLSTDN")
class SocketInboundChecklistChangedPacket : AbsSocketInboundPacket() {

    /**
     * The manager is named directly here rather than reached through an eventManager property, so
     * this class does not depend on an override of that property.
     */
    override fun process(jsonObject: JsonObject) {
        ChecklistEventManager.postPacketReceivedEvent(
            SocketInboundChecklistChangedPacketDataParser.parse(jsonObject)
        )
    }
}
