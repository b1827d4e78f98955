/*
 * Turns the "rich" object of an inbound change packet into ChangedChatRoomData. It pairs the
 * node's "cs" value with the room data that LbHmPrivateChatRoomDataParser reads from that same
 * node. When the node reports isNull, parse returns null instead.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.change

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.api.common.parser.chat.room.LbHmPrivateChatRoomDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.ChangedChatRoomData

import kotlin.jvm.JvmStatic

object HmChangedChatRoomDataParser {
    @JvmStatic
    fun parse(jsonObject: JsonObject): ChangedChatRoomData? {
        val richNode = JsonParser.getJsonObject(jsonObject, "rich")
        return if (!richNode.isNull) {
            ChangedChatRoomData(
                richNode.getLong("cs"),
                LbHmPrivateChatRoomDataParser.parse(richNode)
            )
        } else null
    }
}
