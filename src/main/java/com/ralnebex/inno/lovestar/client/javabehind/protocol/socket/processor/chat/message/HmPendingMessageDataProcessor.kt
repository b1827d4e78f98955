/*
 * Dispatches each entry of an offline pending message packet. Each entry is a JSON object whose
 * first key names the message kind and whose value under that key is the payload. The key selects
 * one parser. The parsed result is then posted to an event manager, or, for one key, handed to
 * SocketInboundPairingCoupleUnbindProcessor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundOfflinePendingMessagePacketData
import com.ralnebex.inno.lovestar.client.api.socket.parser.user.SocketInboundPairingCoupleUnbindDataParser
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FeedCatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FingerKissEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.GameEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MediaChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleBindPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleBreakUpPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleFoodStatusPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleGetCatFoodPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleRecallCatPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.cat.SocketInboundCoupleRemindGetCatFoodPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.chat.media.SocketInboundMediaChatRequestPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.game.SocketInboundGameRequestPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.kiss.SocketInboundFingerKissRequestPacketDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.single.SocketInboundPairingCoupleUnbindProcessor

internal class HmPendingMessageDataProcessor : AbstractHmDataProcessor() {

    fun process(data: SocketInboundOfflinePendingMessagePacketData) {
        // Entries are dispatched in the order of pendingMessage, so their events are posted in
        // that same order.
        for (messageObject in data.pendingMessage) {
            processPendingMessage(messageObject)
        }
    }

    private fun processPendingMessage(messageObject: JsonObject) {
        // Only the first key returned by keys() is used, and any further keys in the same object
        // are ignored.
        val key = messageObject.keys().next() as String
        // A null or empty key skips the entry without error.
        if (!Strings.isNullOrEmpty(key)) {
            // The payload is read under the same key before branching, so every branch parses the
            // same value with its own parser.
            val value = JsonParser.getJsonObject(messageObject, key)
            // Matching is exact and case-sensitive. A key not listed here falls to the empty else
            // branch and is dropped silently. Adding a new message kind means adding a branch that
            // pairs a parser with its target.
            when (key) {
                "CPLRCLLCT" -> {
                    // Inside run, this is the parsed packet, and that packet is what gets posted.
                    SocketInboundCoupleRecallCatPacketDataParser.parse(value).run {
                        FeedCatEventManager.postCoupleRecallCatEvent(this)
                    }
                }
                "CPLBRKUPMSG" -> {
                    SocketInboundPairingCoupleUnbindDataParser.parse(value).run {
                        // This branch alone goes to a processor rather than an event manager. A
                        // new processor instance is created for each such entry.
                        SocketInboundPairingCoupleUnbindProcessor().process(this)
                    }
                }
                "FNGRKSSRQST" -> {
                    SocketInboundFingerKissRequestPacketDataParser.parse(value).run {
                        FingerKissEventManager.postPacketReceivedEvent(this)
                    }
                }
                "RMDGCTFD" -> {
                    SocketInboundCoupleRemindGetCatFoodPacketDataParser.parse(value).run {
                        FeedCatEventManager.postCoupleRemindGetCatFoodEvent(this)
                    }
                }
                "AVCHATREQ" -> {
                    SocketInboundMediaChatRequestPacketDataParser.parse(value).run {
                        MediaChatEventManager.postPacketReceivedEvent(this)
                    }
                }
                "GMREQ" -> {
                    SocketInboundGameRequestPacketDataParser.parse(value).run {
                        GameEventManager.postPacketReceivedEvent(this)
                    }
                }
                "CPLBRKUP" -> {
                    // Several keys route to FeedCatEventManager, but each calls a distinct post
                    // method. Merging these branches would change which event listeners receive.
                    SocketInboundCoupleBreakUpPacketDataParser.parse(value).run {
                        FeedCatEventManager.postCoupleBreakUpEvent(this)
                    }
                }
                "CPLFDSTTS" -> {
                    SocketInboundCoupleFoodStatusPacketDataParser.parse(value).run {
                        FeedCatEventManager.postCoupleFoodStatusEvent(this)
                    }
                }
                "CPLGTCTFD" -> {
                    SocketInboundCoupleGetCatFoodPacketDataParser.parse(value).run {
                        FeedCatEventManager.postCoupleGetCatFoodEvent(this)
                    }
                }
                "CPLBND" -> {
                    SocketInboundCoupleBindPacketDataParser.parse(value).run {
                        FeedCatEventManager.postCoupleBindEvent(this)
                    }
                }
                else -> {}
            }
        }
    }
}
