/*
 * Handles the packet annotated with key "CPLBND" by parsing its JSON with
 * SocketInboundCoupleBindPacketDataParser and posting the result through postCoupleBindEvent on
 * FeedCatEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleBindPacketDataParser

@SocketInboundPacket("CPLBND")
class SocketInboundCoupleBindStatusPacket : AbstractSocketInboundFeedCatPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postCoupleBindEvent(SocketInboundCoupleBindPacketDataParser.parse(jsonObject))
    }
}
