/*
 * Reads the "mcc" part of an inbound change packet into ReadMessageCursorData, pairing its "cs"
 * value with a list of ReadMessageChatRoom entries built from the "csl" array. The JsonObject
 * overload of parseChatRoomArray checks the array, and the JsonArray overload walks it in order.
 * parseChatRoom turns each element into a room type, a room id and a set of message sequences
 * taken from "mcs". parse returns null when "mcc" reports isNull.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.ReadMessageCursorData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData

import java.util.ArrayList
import java.util.HashSet

import kotlin.jvm.JvmStatic

object HmChangedMessageReadCursorDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): ReadMessageCursorData? {
        val readMessageCursorDataNode = JsonParser.getJsonObject(jsonObject, "mcc")
        if (!readMessageCursorDataNode.isNull) {
            val cs = readMessageCursorDataNode.getLong("cs")
            val readMessageChatRooms =
                parseChatRoomArray(readMessageCursorDataNode)
            return ReadMessageCursorData(cs, readMessageChatRooms)
        }
        return null
    }

    private fun parseChatRoomArray(readMessageCursorDataNode: JsonObject): List<SocketInboundHmPacketData.ReadMessageChatRoom>? {
        val chatRoomArrayNode =
            JsonParser.getJsonArray(readMessageCursorDataNode, "csl")
        // An array that reports isNull gives a null room list rather than an empty one.
        return if (!chatRoomArrayNode.isNull) {
            parseChatRoomArray(chatRoomArrayNode)
        } else null
    }

    private fun parseChatRoomArray(chatRoomArrayNode: JsonArray): List<SocketInboundHmPacketData.ReadMessageChatRoom> {
        val result: MutableList<SocketInboundHmPacketData.ReadMessageChatRoom> = ArrayList()
        val clen = chatRoomArrayNode.length()
        var i = 0
        while (i < clen) {
            result.add(parseChatRoom(JsonParser.getJsonObject(chatRoomArrayNode, i)))
            i++
        }
        return result
    }

    private fun parseChatRoom(chatRoomNode: JsonObject): SocketInboundHmPacketData.ReadMessageChatRoom {
        val roomType = chatRoomNode.getIntegerOrNotSet("rmtp")
        val roomId = chatRoomNode.getLongOrNotSet("referid")
        // A HashSet collapses repeated sequences and does not keep their order; a room without
        // "mcs" keeps this empty set, never null.
        val messageSequences: MutableSet<Long> = HashSet()
        if (chatRoomNode.has("mcs")) {
            val messageSequencesArray =
                JsonParser.getJsonArray(chatRoomNode, "mcs")
            val messageArrayLen = messageSequencesArray.length()
            for (i in 0 until messageArrayLen) {
                try {
                    // Each element is converted through its string form, so 42 and "42" both give
                    // 42L. An element that throws is logged and skipped, and the rest of the array
                    // is still read.
                    messageSequences.add(messageSequencesArray.get(i).toString().toLong())
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }
        }
        return SocketInboundHmPacketData.ReadMessageChatRoom(
            RoomType.from(roomType), roomId, messageSequences
        )
    }
}
