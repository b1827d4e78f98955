/*
 * Builds one HmChatConvoData per element of a private chat conversation array. Each entry holds
 * the user id, several cursor values, the unread count, flags, a direction and the conversation's
 * messages. parse reads the scalar fields of each element. parseMessages turns the element's "tms"
 * array into ServerChatMessageData through LbServerMessageDataParser, in array order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBoolean
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getInteger
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system.SocketHmProtocol
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.LbServerMessageDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.ServerChatMessageData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.convo.HmChatConvoData

import java.util.ArrayList

object LbHmPrivateChatDataParser {
    fun parse(array: JsonArray): List<HmChatConvoData> {
        val convos: MutableList<HmChatConvoData> = ArrayList()
        val len = array.length()
        for (i in 0 until len) {
            val convo = JsonParser.getJsonObject(array, i)
            val userId = convo.getLongOrNotSet("uid")
            // The local names do not follow the keys: ccs holds "urccs", oppoCs holds "orcs" and
            // supo holds "ccs". These values reach HmChatConvoData by position, so reordering the
            // arguments below changes which value lands in which field.
            val ccs = convo.getLong("urccs")
            val oppoCs = convo.getLong("orcs")
            val supo = convo.getLong("ccs")
            val unreadCount = convo.getInteger("urc")
            val isSupoRead = convo.getBooleanOrFalse("ise")
            // A missing "etp" falls back to Direction.UNKNOWN.value, which Direction.from then
            // turns back into a Direction further down.
            val endTimes = convo.getIntegerOrDefault(
                "etp",
                SocketHmProtocol.Direction.UNKNOWN.value
            )
            // Only the presence of the "tp" key is tested; its value is never read.
            val hasSyncedCompletedMessageHistory = JsonParser.hasKey(convo, "tp")
            val messages = parseMessages(convo)
            val hasServerMessage = convo.getBoolean("hsm")
            convos.add(
                HmChatConvoData(
                    userId,
                    ccs,
                    oppoCs,
                    supo,
                    unreadCount,
                    isSupoRead,
                    hasSyncedCompletedMessageHistory,
                    SocketHmProtocol.Direction.from(endTimes),
                    messages,
                    hasServerMessage
                )
            )
        }
        return convos
    }

    private fun parseMessages(convoNode: JsonObject): List<ServerChatMessageData> {
        val messages: MutableList<ServerChatMessageData> = ArrayList()
        val len: Int
        val messagesNode = JsonParser.getJsonArray(convoNode, "tms")
        val messageNode =
            messagesNode
        len = messagesNode.length()
        for (i in 0 until len) {
            // Each element is handed to the private chat variant of the message parser, so every
            // convo in this array is treated as a private chat.
            val messageData = LbServerMessageDataParser.parsePrivateChatMessageData(JsonParser.getJsonObject(messageNode, i))
            messages.add(messageData)
        }
        return messages
    }
}
