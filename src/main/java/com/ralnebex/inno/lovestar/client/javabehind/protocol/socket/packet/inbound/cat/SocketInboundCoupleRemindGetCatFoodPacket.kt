/*
 * Handles the packet annotated with key "RMDGCTFD" by parsing its JSON into remind-get-cat-food
 * data and posting it through postCoupleRemindGetCatFoodEvent on FeedCatEventManager.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.cat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleRemindGetCatFoodPacketDataParser

@SocketInboundPacket("RMDGCTFD")
class SocketInboundCoupleRemindGetCatFoodPacket : AbstractSocketInboundFeedCatPacket() {
    override fun process(jsonObject: JsonObject) {
        eventManager.postCoupleRemindGetCatFoodEvent(SocketInboundCoupleRemindGetCatFoodPacketDataParser.parse(jsonObject))
    }
}
