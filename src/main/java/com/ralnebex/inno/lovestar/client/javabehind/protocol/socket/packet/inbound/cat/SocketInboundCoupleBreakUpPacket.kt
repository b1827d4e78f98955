/*
 * Handles the packet annotated with key "CPLBRKUP" by parsing its JSON into break-up data and
 * posting it through postCoupleBreakUpEvent on the inherited FeedCatEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleBreakUpPacketDataParser

@SocketInboundPacket("CPLBRKUP")
class SocketInboundCoupleBreakUpPacket : AbstractSocketInboundFeedCatPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postCoupleBreakUpEvent(SocketInboundCoupleBreakUpPacketDataParser.parse(jsonObject))
    }
}
