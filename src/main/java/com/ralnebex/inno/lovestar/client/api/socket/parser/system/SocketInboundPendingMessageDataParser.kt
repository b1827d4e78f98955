/*
 * Parses a pending-message packet into the sender uid, device uuid and the JSON objects of its
 * data array, leaving each message object unparsed for later handling.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.system

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundPendingMessagePacketData

/**
 * packet data parser for pending message packets
 */
object SocketInboundPendingMessageDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundPendingMessagePacketData {
        // The sender uid comes as a string; one that is not numeric becomes -1L.
        val senderUid = JsonParser.getStringOrEmpty(jsonObject, "msuid").toLongOrNull() ?: -1L
        val deviceUuid = JsonParser.getStringOrEmpty(jsonObject, "devuuid")
        val dataArray = JsonParser.getJsonArray(jsonObject, "data")
        val jsonPMList = mutableListOf<JsonObject>()
        // Copies the array entries in their order into the list; an empty array gives an empty
        // list.
        for (index in 0 until dataArray.length()) {
            jsonPMList.add(JsonParser.getJsonObject(dataArray, index))
        }
        return SocketInboundPendingMessagePacketData(senderUid, deviceUuid, jsonPMList)
    }

}
