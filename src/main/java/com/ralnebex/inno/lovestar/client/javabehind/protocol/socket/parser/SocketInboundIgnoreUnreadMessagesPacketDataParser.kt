/*
 * Maps an inbound payload to IgnoreUnreadResponseData, copying the room type from "rmtp", the
 * cursor from "mscs" and the room id from "referid".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.IgnoreUnreadResponseData

object SocketInboundIgnoreUnreadMessagesPacketDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject) =
            IgnoreUnreadResponseData(
                    roomType = RoomType.from(jsonObject.getIntegerOrNotSet("rmtp")),
                    cursor = jsonObject.getLongOrNotSet("mscs"),
                    roomId = jsonObject.getLongOrNotSet("referid")
            )

}
