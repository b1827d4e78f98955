/*
 * Routes the pending messages carried in one packet to event managers. Each message is a JSON
 * object whose first key names its kind. The value under that key is parsed by the matching parser
 * and posted to either the finger-kiss or the feed-cat event manager. Messages are handled in list
 * order, and a key that is empty or matches no case is ignored.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundPendingMessagePacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FeedCatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FingerKissEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleBindPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleBreakUpPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleFoodStatusPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleGetCatFoodPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleRecallCatPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleRemindGetCatFoodPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissRequestPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor

/**
 * [data of SocketInboundPendingMessagePacketData] processor class
 */
object PendingMessageProcessor : AbstractHmDataProcessor() {
    /**
     * A single shared instance, since this is declared as an object.
     */
    fun process(data: SocketInboundPendingMessagePacketData) {
        // Each entry is handled on its own, in the order the packet lists them.
        for (messageObject in data.pendingMessage) {
            processPendingMessage(messageObject)
        }
    }

    private fun processPendingMessage(messageObject: JsonObject) {
        // Only the first key is read, so any further keys in the same object are ignored.
        val key = messageObject.keys().next() as String
        if (!Strings.isNullOrEmpty(key)) {
            // The value under the key is read as a JSON object before dispatch, even for a key
            // that matches no case below.
            val data: JsonObject = JsonParser.getJsonObject(messageObject, key)
            // Each known key pairs one parser with one event post. The first key goes to
            // `FingerKissEventManager` and the other six go to `FeedCatEventManager`. Supporting a
            // new kind means adding a case here with its parser and post call, because the `else`
            // branch drops everything else without notice.
            when (key) {
                "SCRNTCHRQST" -> FingerKissEventManager.postPacketReceivedEvent(
                    SocketInboundFingerKissRequestPacketDataParser.parse(data)
                )
                "CPLBND" -> FeedCatEventManager.postCoupleBindEvent(
                    SocketInboundCoupleBindPacketDataParser.parse(data)
                )
                "CPLBRKUP" -> FeedCatEventManager.postCoupleBreakUpEvent(
                    SocketInboundCoupleBreakUpPacketDataParser.parse(data)
                )
                "CPLFDSTTS" -> FeedCatEventManager.postCoupleFoodStatusEvent(
                    SocketInboundCoupleFoodStatusPacketDataParser.parse(data)
                )
                "CPLGTCTFD" -> FeedCatEventManager.postCoupleGetCatFoodEvent(
                    SocketInboundCoupleGetCatFoodPacketDataParser.parse(data)
                )
                "CPLRCLLCT" -> FeedCatEventManager.postCoupleRecallCatEvent(
                    SocketInboundCoupleRecallCatPacketDataParser.parse(data)
                )
                "RMDGCTFD" -> FeedCatEventManager.postCoupleRemindGetCatFoodEvent(
                    SocketInboundCoupleRemindGetCatFoodPacketDataParser.parse(data)
                )
                else -> {}
            }
        }
    }
}
