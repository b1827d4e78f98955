/*
 * Reads the "omcc" part of an inbound change packet into LbHmChangedMessageReadCountData: its "cs"
 * value plus one Data entry per element of "csl". Each Data entry holds a RoomType, a room id and
 * a map from message sequence to read count. The public parse drives the flow, and parseDataList
 * decides whether a list exists at all. The private array overload of parse builds one Data per
 * room, and parseReadCountArray fills that room's map from "mscsl".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.LbHmChangedMessageReadCountData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

import java.util.ArrayList
import java.util.HashMap

object HmChangedMessageReadCountDataParser {
    fun parse(jsonObject: JsonObject): LbHmChangedMessageReadCountData? {
        val omccNode = JsonParser.getJsonObject(jsonObject, "omcc")
        if (!omccNode.isNull) {
            val cs = omccNode.getLongOrNotSet("cs")
            val dataList = parseDataList(omccNode)
            return LbHmChangedMessageReadCountData(cs, dataList)
        }
        return null
    }

    private fun parseDataList(dataNode: JsonObject): List<LbHmChangedMessageReadCountData.Data>? {
        // A missing "csl" key yields a null list, while a present but empty array yields an empty
        // list, so callers can tell the two cases apart.
        return if (dataNode.has("csl")) {
            val csl = JsonParser.getJsonArray(dataNode, "csl")
            // Kotlin picks the private JsonArray overload by argument type, so this is not a
            // recursive call to the public parse.
            parse(csl)
        } else {
            null
        }
    }

    private fun parse(array: JsonArray): List<LbHmChangedMessageReadCountData.Data> {
        val result: MutableList<LbHmChangedMessageReadCountData.Data> = ArrayList()
        val len = array.length()
        var i = 0
        while (i < len) {
            val jsonObject = JsonParser.getJsonObject(array, i)
            val roomTypeValue = jsonObject.getIntegerOrNotSet("rmtp")
            val roomId = jsonObject.getLongOrNotSet("referid")
            val readCount = parseReadCountArray(jsonObject)
            val roomType = RoomType.from(roomTypeValue)
            result.add(LbHmChangedMessageReadCountData.Data(roomType, roomId, readCount))
            i++
        }
        return result
    }

    private fun parseReadCountArray(dataNode: JsonObject): Map<Long, Int> {
        val result: MutableMap<Long, Int> = HashMap()
        val readCountsNode = JsonParser.getJsonArray(dataNode, "mscsl")
        val len = readCountsNode.length()
        var i = 0
        while (i < len) {
            val readCountNode = JsonParser.getJsonObject(readCountsNode, i)
            val messageSequence = readCountNode.getLongOrNotSet("mscs")
            val count = readCountNode.getIntegerOrNotSet("cnt")
            // Repeated keys are last-wins: "mscsl" entries {mscs 10, cnt 1} then {mscs 10, cnt 3}
            // leave the map as {10=3}.
            result[messageSequence] = count
            i++
        }
        return result
    }
}
