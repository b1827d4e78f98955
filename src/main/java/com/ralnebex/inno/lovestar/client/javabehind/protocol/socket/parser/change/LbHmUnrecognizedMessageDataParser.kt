/*
 * Collects unrecognized messages from a conversation array into a single flat list. parse walks
 * the conversations in order, and parseConvos scans each conversation's "tms" array. A message
 * node goes to UnrecognizedMessageParser only after UnrecognizedMessageAgent reports it as
 * unrecognized.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.UnrecognizedMessageAgent
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat.UnrecognizedMessageParser
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData

import java.util.ArrayList

import kotlin.jvm.JvmStatic

object LbHmUnrecognizedMessageDataParser {
    @JvmStatic
    fun parse(convoArray: JsonArray): List<UnrecognizedMessageCacheData> {
        val result: MutableList<UnrecognizedMessageCacheData> = ArrayList()
        val len = convoArray.length()
        for (i in 0 until len) {
            val convoObject = JsonParser.getJsonObject(convoArray, i)
            // addAll flattens the per-conversation lists, so the result carries no conversation
            // boundaries; conversations with no matches add nothing.
            result.addAll(parseConvos(convoObject))
        }
        return result
    }

    private fun parseConvos(convoObject: JsonObject): List<UnrecognizedMessageCacheData> {
        val result: MutableList<UnrecognizedMessageCacheData> = ArrayList()
        val serverMessageNode = JsonParser.getJsonArray(convoObject, "tms")
        val len = serverMessageNode.length()
        for (i in 0 until len) {
            val messageNode = JsonParser.getJsonObject(
                serverMessageNode,
                i
            )
            if (UnrecognizedMessageAgent.isMessageUnrecognized(messageNode)) {
                val unrecognizedMessage =
                    UnrecognizedMessageParser.parse(messageNode)
                // A parsed result whose isNull reports true is dropped, so the output holds only
                // entries that passed both the agent check and this one.
                if (!unrecognizedMessage.isNull) {
                    result.add(unrecognizedMessage)
                }
            }
        }
        return result
    }
}
