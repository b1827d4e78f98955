/*
 * Copies every element of a JSON array, in order, into a list of JSON objects and wraps it as
 * offline pending-message packet data; the elements themselves are not parsed further.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundOfflinePendingMessagePacketData

import kotlin.jvm.JvmStatic

internal object CrHmPendingMessageDataParser {

    @JvmStatic
    fun parse(dataArray: JsonArray): SocketInboundOfflinePendingMessagePacketData {
        val arrayLength = dataArray.length()
        val data = mutableListOf<JsonObject>()
        // The index loop keeps the array order, and an empty array gives an empty pendingMessage
        // list.
        for (i in 0 until arrayLength) {
            data.add(JsonParser.getJsonObject(arrayNode = dataArray, index = i))
        }
        return SocketInboundOfflinePendingMessagePacketData(pendingMessage = data)
    }
}
