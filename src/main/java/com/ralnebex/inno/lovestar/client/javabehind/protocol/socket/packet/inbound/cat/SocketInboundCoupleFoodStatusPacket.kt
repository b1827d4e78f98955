/*
 * Handles the packet annotated with key "CPLFDSTTS" by parsing its JSON into food-status data and
 * posting it through postCoupleFoodStatusEvent on the inherited FeedCatEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleFoodStatusPacketDataParser

@SocketInboundPacket("CPLFDSTTS")
class SocketInboundCoupleFoodStatusPacket : AbstractSocketInboundFeedCatPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postCoupleFoodStatusEvent(SocketInboundCoupleFoodStatusPacketDataParser.parse(jsonObject))
    }
}
