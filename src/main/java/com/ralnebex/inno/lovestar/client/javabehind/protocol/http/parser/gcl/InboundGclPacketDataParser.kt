/*
 * Turns the raw JSON text of a chat-room-and-user response into fields on a caller-supplied
 * HttpInboundGetChatRoomAndUserDataPacketData, filling it in place and returning nothing. parse
 * wraps the text in a JsonObject, takes its data node through HttpResponseDataParser, and passes
 * that node to tryParseDataNode. tryParseDataNode fills the chat room part here, then hands the
 * user part to InboundGclPacketUserDataParser on the same node. Each part is optional: a missing
 * key leaves the matching fields of data as they were.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.gcl

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerChatRoomData
import com.ralnebex.inno.lovestar.client.api.common.parser.chat.room.LbServerChatRoomDataParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData

object InboundGclPacketDataParser {
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetChatRoomAndUserDataPacketData) {
        tryParseDataNode(HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawData)), data)
    }

    private fun parseChatRoomData(dataObject: JsonObject, data: HttpInboundGetChatRoomAndUserDataPacketData) {
        if (JsonParser.hasKey(dataObject, "rl")) {
            val chatRoomDataNode = JsonParser.getJsonObject(dataObject, "rl")
            data.chatRoomDataList = parseChatRoomList(JsonParser.getJsonArray(chatRoomDataNode, "l"))
            data.chatRoomDataCursor = chatRoomDataNode.getLongOrNotSet("cs")
        }
    }

    private fun parseChatRoomList(chatRoomArray: JsonArray): ImmutableList<ServerChatRoomData> {
        val builder = ImmutableList.Builder<ServerChatRoomData>()
        // Each element is converted by LbServerChatRoomDataParser and kept in array order, so an
        // empty l array gives an empty list.
        for (i in 0 until chatRoomArray.length()) {
            builder.add(LbServerChatRoomDataParser.parse(JsonParser.getJsonObject(chatRoomArray, i)))
        }
        return builder.build()
    }

    private fun tryParseDataNode(dataObject: JsonObject, data: HttpInboundGetChatRoomAndUserDataPacketData) {
        // The two steps read different keys (rl and ul) and write different fields, but if the
        // chat room step throws, the user step is never reached.
        parseChatRoomData(dataObject, data)
        InboundGclPacketUserDataParser.parse(dataObject, data)
    }
}
