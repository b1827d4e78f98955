/*
 * Handles the packet annotated with key "CPLRCLLCT" by parsing its JSON into recall-cat data and
 * posting it through postCoupleRecallCatEvent on FeedCatEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleRecallCatPacketDataParser

@SocketInboundPacket("CPLRCLLCT")
class SocketInboundCoupleRecallCatPacket : AbstractSocketInboundFeedCatPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postCoupleRecallCatEvent(SocketInboundCoupleRecallCatPacketDataParser.parse(jsonObject))
    }

}
