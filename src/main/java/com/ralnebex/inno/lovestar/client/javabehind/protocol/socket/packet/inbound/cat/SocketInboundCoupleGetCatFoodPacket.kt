/*
 * Handles the packet annotated with key "CPLGTCTFD" by parsing its JSON into get-cat-food data and
 * posting it through postCoupleGetCatFoodEvent on the inherited FeedCatEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleGetCatFoodPacketDataParser

@SocketInboundPacket("CPLGTCTFD")
class SocketInboundCoupleGetCatFoodPacket : AbstractSocketInboundFeedCatPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postCoupleGetCatFoodEvent(SocketInboundCoupleGetCatFoodPacketDataParser.parse(jsonObject))
    }

}
