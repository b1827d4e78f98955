/*
 * Turns an inbound payload into SocketInboundClearMessagesPacketData by reading the room type from
 * "rmtp", the room id from "referid" and the cursor from "mscs".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.chat.SocketInboundClearMessagesPacketData
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType

object SocketInboundClearMessagesPacketDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundClearMessagesPacketData =
            SocketInboundClearMessagesPacketData(
                    roomType = RoomType.from(jsonObject.getIntegerOrNotSet("rmtp")),
                    roomId = jsonObject.getLongOrNotSet("referid"),
                    cursor = jsonObject.getLongOrNotSet("mscs")
            )

}
